/*
 * Feeds a Gallery with a wrap-around strip made of the typed-digits view plus matching contacts
 * and call-log entries. computeCount reports Integer.MAX_VALUE items so the strip can scroll
 * almost endlessly, and every lookup reduces a position modulo actualCount, the real item count
 * including the digits view. digitsPosition is chosen near the middle of that range, with a
 * remainder that puts the digits view after the contacts and before the call-log entries. getItem,
 * getView, getNumber, getPhoneList, getContactId and getDisplayName all map positions the same
 * way.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import org.ralvoto.dialer.model.CallLogEntry;
import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.tab.PhoneTab;
import org.ralvoto.dialer7pro.R;

public class PhoneListViewAdapter extends BaseAdapter {
	/**
	 * Serves as the fake item count and as the base for picking a position near the middle of the
	 * range.
	 */
	private static final int i32Max = Integer.MAX_VALUE;

	private final Context context;
	private final DigitsShowEditText digitsEditText;

	//电话数据来源
	private List contacts;//联系人
	private List numberList;//号码的呼叫记录,or number
	
	private final Typeface typeface;
	/**
	 * Fixed width in pixels given to every non-digits item, read from a dimension resource.
	 */
	private int digitsWidth;
	
	/**
	 * What getCount reports: 1 when only the digits view shows, otherwise Integer.MAX_VALUE.
	 */
	private int count;
	/**
	 * Length of one cycle of the strip: matched contacts plus call-log entries plus one for the
	 * digits view.
	 */
	private int actualCount;
	/**
	 * Raw adapter position of the digits view. Matching uses only its remainder modulo
	 * actualCount, while PhoneGallery passes the raw value to setSelection so the strip starts
	 * near the middle.
	 */
	private int digitsPosition = 0;
			
	private String contactName;
	
	/**
	 * One shared view for the digits slot, handed out for every position that maps to it and never
	 * recycled as a list item.
	 */
	private final View digitsView;
    private TextView digitsContactNameTv;
    private TextView phoneTypeTv;
	
	/**
	 * The count is computed right away, so digitsEditText must already hold the current text when
	 * a single match could equal it.
	 */
	public PhoneListViewAdapter(Context context, List contacts, List numberList
			, View digitsView, DigitsShowEditText digitsEditText)  {
		this.context = context;
		this.contacts = contacts;
		this.numberList = numberList;
		this.digitsEditText = digitsEditText;
		this.count = this.computeCount();
		this.digitsView = digitsView;
		this.digitsView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.digitsWidth = (int) context.getResources()
                .getDimension(R.dimen.digits_show_edittext_width);
		
		this.typeface = BaseUtil.getTypeface(context);
	}
	
	public void setDigitsContactNameTv(TextView digitsContactNameTv) {
	    this.digitsContactNameTv = digitsContactNameTv;
	}
	
	public void setPhoneTypeTv(TextView phoneTypeTv) {
	    this.phoneTypeTv = phoneTypeTv;
	}
	
	/**
	 * Replaces both lists and recomputes count, actualCount and digitsPosition. It does not notify
	 * observers, so the Gallery sees the change only after notifyDataSetChanged, as PhoneGallery
	 * does on the next touch.
	 */
	public void setPhoneData(List contacts, List numberList) {
	    this.contacts = contacts;
	    this.numberList = numberList;
	    this.count = this.computeCount();
	}
	
	/**
	 * Falls back to the digits view alone, through resetLayout, when there is nothing to show or
	 * the single match's number equals the typed digits. Otherwise it sets actualCount and
	 * digitsPosition and returns Integer.MAX_VALUE.
	 */
	private int computeCount() {
		int count = 0;
		
		if (this.contacts == null && this.numberList == null)
        {
			count = this.resetLayout();
        }
        else if (this.contacts == null && this.numberList != null)
        {
        	if (this.numberList.size() <= 0)
            {
        		count = this.resetLayout();
            }
            else
            {
                if (this.numberList.size() == 1)
                {
                	// Dashes are stripped on both sides, so typed 123-456 matches a log entry
                	// 123456.
                	String digits = this.digitsEditText.getText().toString().replace("-", "");
                	String number = ((CallLogEntry)this.numberList.get(0)).getNumber().replace("-", "");
                    if (number.equals(digits))
                    {
                    	count = this.resetLayout();
                    	return count;
                    }
                }
                              
                // With the call log alone, the digits view takes slot 0 of each cycle and the
                // entries fill slots 1 to size.
                this.actualCount = this.numberList.size() + 1;
                // Subtracting the remainder gives a multiple of actualCount. Subtracting size+1,
                // which equals actualCount, keeps the remainder at 0. Example: 3 entries give n=4;
                // 1073741823 % 4 = 3, so 1073741820 - 4 = 1073741816, remainder 0.
                this.digitsPosition = i32Max / 2 - (i32Max / 2) % this.actualCount -  this.numberList.size() - 1;
                
                count = i32Max;
            }
        }
        else if (this.numberList == null && this.contacts != null)
        {
        	if (this.contacts.size() <= 0)
            {
        		count = this.resetLayout();
            }
            else
            {   
                {
                    
                    if(this.contacts.size() == 1)
                    {
                    	String digits = this.digitsEditText.getText().toString().replace("-", "");
                    	ContactItem item = (ContactItem)this.contacts.get(0);
                    	// For contacts, the number compared is the first phone's lookup key, not
                    	// the primary number.
                    	String number = ((ContactBase)item.getPhones().get(0)).getLookupKey().replace("-", "");
                        if (number.equals(digits))
                        {
                            count = this.resetLayout();
                            return count;
                        }                        
                    }                                        
                }
                                                          
                this.actualCount = this.contacts.size() + 1;
                // With contacts alone, subtracting 1 leaves remainder actualCount-1, which equals
                // contacts.size(). Contacts fill slots 0 to size-1 and the digits view comes last.
                this.digitsPosition = i32Max / 2 - (i32Max / 2) % this.actualCount -  1;
                
                count = i32Max;
            }
        }
        else if (this.contacts.size() + this.numberList.size() <= 0)
        {
        	count = this.resetLayout();
        }
        else
        {
            if (this.contacts.size() + this.numberList.size() == 1)
            {
                if (this.numberList.size() == 1)
                {
                	String digits = digitsEditText.getText().toString().replace("-", "");
                	String number = ((CallLogEntry)this.numberList.get(0)).getNumber().replace("-", "");
                	if (number.equals(digits))
                    {
                    	count = this.resetLayout();
                    	return count;
                    }                            
                }
               
                if (this.contacts.size() == 1)
                {
                	String digits = digitsEditText.getText().toString().replace("-", "");
                	ContactItem item = (ContactItem)this.contacts.get(0);
                	String number = ((ContactBase)item.getPhones().get(0)).getLookupKey().replace("-", "");
                    if (number.equals(digits))
                    {
                        count = this.resetLayout();
                        return count;
                    }                       
                }   
            }                      
            
            this.actualCount = this.contacts.size() + this.numberList.size() + 1;
            // The remainder works out to contacts.size(): contacts, then the digits view, then
            // call-log entries. Example: 2 contacts and 3 entries give n=6; 1073741823 - 3 =
            // 1073741820, minus 4 is 1073741816, which is 2 mod 6.
            this.digitsPosition = i32Max / 2 - (i32Max / 2) % this.actualCount -  this.numberList.size() - 1;
            
            count = i32Max;
        }
		
		return count;
	}
	
	@Override       
	public int getCount() {
		return count;
	}
	
	/**
	 * With actualCount 1, every position has remainder 0, equal to digitsPosition's, so every slot
	 * shows the digits view.
	 */
	private int resetLayout() {
		this.digitsPosition = 0;
		this.actualCount = 1;
		
		return 1;
	}
	
	public int getActualCount() {
		return this.actualCount;
	}
			
	private String searchNumber = "-1";
	
	/**
	 * Tries contacts first: the first one whose first phone's lookup key, without dashes, equals
	 * the number, which also writes that phone's type into phoneType[0]. Otherwise it scans the
	 * call log for an exact match, and the last matching entry wins because the loop never breaks.
	 * A null name is returned as "".
	 */
	public String getContactName(String number, String[] phoneType) {
		this.contactName = "";
	
		this.searchNumber = number;
			
		boolean notFound = true;	
		if (this.contacts != null)
		{				
			for (int i = 0; i < this.contacts.size(); i++)
			{				
				ContactBase contactBase = (ContactBase)((ContactItem)this.contacts.get(i)).getPhones().get(0);
				String str = contactBase.getLookupKey().replace("-", "");
				if (number.equals(str))
				{
					this.contactName = ((ContactItem)this.contacts.get(i)).name;
					phoneType[0] = contactBase.getPhoneType();
					notFound = false;
					
				    break;
				}                    
			}
		}
		
		if (this.numberList != null && notFound)
	    {
	        for(int i = 0; i < this.numberList.size(); i++)
	        {
	            if (number.equals(((CallLogEntry)this.numberList.get(i)).getNumber()))
	            {
	            	this.contactName = ((CallLogEntry)this.numberList.get(i)).getName();
	            }
	        }
	    }
		
		if (this.contactName == null)
		    this.contactName = "";
		
		return this.contactName;
	}
	
	public int getDigitsPosition() {
		return this.digitsPosition;
	}

	@Override
	public Object getItem(int position) {
		// The digits test comes first, so that slot wins over any list index with the same
		// remainder.
		if (position % this.actualCount == this.digitsPosition % this.actualCount)
        {
			return this.digitsView;
        }
        else if (this.contacts == null || this.contacts.size() == 0)
        {
        	// Without contacts, slot 0 is the digits view, so call-log entries start at slot 1.
        	return this.numberList.get(position % this.actualCount - 1);
        }
        else if (position % this.actualCount <= this.contacts.size())
        {
        	// Slot contacts.size() is already taken by the digits slot caught above.
        	return this.contacts.get(position % this.actualCount);
        }
        else if (position % this.actualCount > this.contacts.size())
        {
        	// Call-log entries follow the contacts and the digits slot, hence the extra -1.
        	return this.numberList.get(position % this.actualCount - this.contacts.size() -1);
        }
        else
        {
            return null;
        }
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isDigitsItem(int position)
    {
        return (position % this.actualCount) == (this.digitsPosition % this.actualCount);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View ret = convertView;
		
        // The digits slot always returns the shared digitsView, ignoring convertView, and
        // refreshes its name and type labels from the typed number.
        if (position % this.actualCount == this.digitsPosition % this.actualCount)
        {
        	this.digitsView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            
            // Normalizes the position so getDisplayName's remainder test sees the digits slot.
            position = this.digitsPosition;           
           
            // The IP dialing prefix is removed before lookup, so a prefixed number still finds its
            // contact.
            String number = this.stripPrefix(this.digitsEditText.getText().toString()).replace("-", "");
            String[] ct = new String[1];        
            ct[0] = new String();
                                     
            String name = this.getDisplayName(position, number, ct);         
            // These labels come from the two setters and are null until those are called.
            this.digitsContactNameTv.setText(name);
            this.phoneTypeTv.setText(ct[0]);

            if (name != null && !"".equals(name))
            {
            	this.digitsContactNameTv.setVisibility(View.VISIBLE);
            	this.phoneTypeTv.setVisibility(View.VISIBLE);
            }
        	else
        	{
        	    this.digitsContactNameTv.setVisibility(View.GONE);
        	    this.phoneTypeTv.setVisibility(View.GONE);
        	}
        	ret = this.digitsView;
        }
        else
        {
        	// The shared digitsView can come back as convertView. It is not reused here, since
        	// changing it would change the digits slot too.
        	if (null == convertView || convertView == this.digitsView)
        	{
        		ret = LayoutInflater.from(this.context).inflate(R.layout.twelvekey_phonelist_item, null);
        	}
		    // Every list item gets the same fixed width.
		    ret.setLayoutParams(new Gallery.LayoutParams(this.digitsWidth, LayoutParams.MATCH_PARENT));
        
		    TextView tv_Digits = (TextView)ret.findViewById(R.id.digitsTextView);
		    TextView tv_contactName = (TextView)ret.findViewById(R.id.contactNameTv);
		    TextView pt = (TextView)ret.findViewById(R.id.phoneTypeTv);
		    tv_Digits.setTypeface(this.typeface);
	        tv_Digits.setText("");
	        String number = this.getNumber(position);
	        String[] ct = new String[1];
	        ct[0] = new String();
	        tv_contactName.setText(this.getDisplayName(position, number, ct));
	        pt.setText(ct[0]);
	        
	        // Fitted to the edit text's width, changing the text size or cutting the front.
	        tv_Digits.setText(this.fitDigitsText(tv_Digits, number));
        }           
                  
        return ret;
	}
	
    /**
     * Removes the first stored IP prefix that the number starts with and that is shorter than it.
     * Numbers under 6 characters, or a null or empty prefix list, leave it unchanged. Example:
     * prefix 12 turns 12345678 into 345678. The prefixes are reloaded from ContactsDBUtils on each
     * call.
     */
    private String stripPrefix(String number)
    {
        String stripedNumber = number;

        if (number.length() >= 6)
        {
            String orinialNumber = new String(number);
            List storedIPPrefixes = ContactsDBUtils.getAllIpNums(this.context);

            if (storedIPPrefixes != null && storedIPPrefixes.size() > 0)
            {
                Iterator<String> enumStorePrefix = storedIPPrefixes.iterator();
                while (enumStorePrefix.hasNext())
                {
                    String storedPrefix = enumStorePrefix.next();

                    if (storedPrefix.length() < orinialNumber.length() && number.startsWith(storedPrefix))
                    {
                        stripedNumber = orinialNumber.substring(storedPrefix.length());
                        break;
                    }
                }
            }
        }

        return stripedNumber;
    }
 
    /**
     * The digits slot gives "", contact slots their primary number, and log slots their number as
     * stored, dashes kept.
     */
    public String getNumber(int position)
    {
    	String number = "";
        if (position % this.actualCount == this.digitsPosition % this.actualCount)
        {
        }
        else if (this.contacts == null || this.contacts.size() == 0)
        {
        	number = ((CallLogEntry)this.numberList.get(position % this.actualCount - 1)).getNumber();
        }
        else if (position % this.actualCount <= this.contacts.size())
        {
        	List phoneList = ((ContactItem)this.contacts.get(position % this.actualCount)).getPhones();
        	number = ContactsDBUtils.getPrimaryNumber(phoneList);
        }
        else if (position % this.actualCount > this.contacts.size())
        {
        	number = ((CallLogEntry)this.numberList.get(position % this.actualCount - this.contacts.size() - 1)).getNumber();
        }

        return number;
    }

    /**
     * Only contact slots give a phone list; the digits and call-log slots give null.
     */
    public List getPhoneList(int position)
    {
    	List phoneList = null;
        if (position % this.actualCount == this.digitsPosition % this.actualCount)
        {
        }
        else if (this.contacts == null || this.contacts.size() == 0)
        {
        	phoneList = null;
        }
        else if (position % this.actualCount <= this.contacts.size())
        {
        	phoneList = ((ContactItem)this.contacts.get(position % this.actualCount)).getPhones();
        }
        else if (position % this.actualCount > this.contacts.size())
        {
        }

        return phoneList;
    }
    
    /**
     * Only contact slots give an id; every other slot gives null.
     */
    public String getContactId(int position)
    {
    	String contactId = null;
        if (position % this.actualCount == this.digitsPosition % this.actualCount)
        {
        }
        else if (this.contacts == null || this.contacts.size() == 0)
        {
        	contactId = null;
        }
        else if (position % this.actualCount <= this.contacts.size())
        {
        	contactId = ((ContactItem)this.contacts.get(position % this.actualCount)).contactId;
        }
        else if (position % this.actualCount > this.contacts.size())
        {
        }

        return contactId;
    }
    
    /**
     * Writes a phone type into ct[0] as a side effect, so ct needs at least one element.
     */
    private String getDisplayName(int position, String number, String[] ct)
    {
    	String displayName = "";

        if (position % this.actualCount == this.digitsPosition % this.actualCount)
        {
            if (this.contacts != null)
            {
                for (int j = 0; j < this.contacts.size(); j++)
                {
                	ContactItem contactItem = (ContactItem)this.contacts.get(j);
                	List phoneList = contactItem.getPhones();
                    // For the digits slot, the first contact whose primary number (dashes removed)
                    // equals the number is used. ct[0] takes the type of the last of its phones
                    // whose dash-free lookup key matches.
                    if (ContactsDBUtils.getPrimaryNumber(phoneList).replace("-", "").equals(number))
                    {
                    	displayName = contactItem.name.toString();
                    	
                    	for (int k = 0; k < contactItem.getPhones().size(); k++) {
                    		ContactBase phone = (ContactBase)contactItem.getPhones().get(k);
                    		
                    		if (number.equals(phone.getLookupKey().replace("-", "")))
                    			ct[0] = phone.getPhoneType();
                    	}
                    	
                    	break;
                    }
                }
            }

            if (this.numberList != null && "".equals(displayName))
            {
            	String dvNumber = "";
                for (int i = 0; i < this.numberList.size(); i++)
                {
                    dvNumber = ((CallLogEntry)this.numberList.get(i)).getNumber();
                    // Either the raw typed text without dashes or the prefix-stripped number may
                    // match a log entry.
                    if (this.digitsEditText.getText().toString().replace("-", "").equals(dvNumber) || number.equals(dvNumber))
                    {
                    	displayName = ((CallLogEntry)this.numberList.get(i)).getName();
                    	break;
                    }
                }
            }
        }
        else if (this.contacts == null && this.numberList == null)
        {
        	displayName = "";
        }
        else if (this.contacts != null)
        {
            if (this.contacts.size() == 0 && this.numberList != null)
            {
            	// With an empty contact list, log entries start at slot 1.
            	displayName = ((CallLogEntry)this.numberList.get(position % this.actualCount - 1)).getName();
            }
            else if (position % this.actualCount <= this.contacts.size())
            {
            	displayName = ((ContactItem)this.contacts.get(position % this.actualCount)).name;
            	ContactItem contactItem = (ContactItem)this.contacts.get(position % this.actualCount);
            	
            	for (int k = 0; k < contactItem.getPhones().size(); k++) {
            		ContactBase phone = (ContactBase)contactItem.getPhones().get(k);
            		
            		// Here the lookup key is compared with its dashes kept.
            		if (number.equals(phone.getLookupKey()))
            			ct[0] = phone.getPhoneType();
            	}
            }
            else if (position % this.actualCount > this.contacts.size() && this.numberList != null)
            {
                displayName = ((CallLogEntry)this.numberList.get(position % this.actualCount - this.contacts.size() - 1)).getName();
            }
        }

        return displayName;
    }
    
	/**
	 * The context must be a PhoneTab, whose minimum and maximum text sizes bound both loops.
	 */
	private String fitDigitsText(TextView digits, String number) {
	    //最长宽度
	    int maxWidth = this.digitsEditText.getMeasuredWidth();
        if (maxWidth == 0)
        {
            // Fallback width in pixels while the edit text has not been measured yet.
            maxWidth = 260;
        }
        String number_ = number;
        //设置最适文字大小
        while ((digits.getPaint().measureText(number_) < maxWidth) && digits.getTextSize() < ((PhoneTab)this.context).mDigitsShowMaxTextsize)
        {
            float size = digits.getTextSize();
            digits.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + 1);
        }

        while (digits.getPaint().measureText(number_) > maxWidth && digits.getTextSize() > ((PhoneTab)this.context).mDigitsShowMinTextsize)
        {
            float size = digits.getTextSize();
            digits.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 1);
        }

        //仍然过宽时，用省略号截掉开头
        if (digits.getPaint().measureText(number_) > maxWidth)
        {
        	// Still too wide at the minimum size, so the start is cut and the last digits stay
        	// visible.
        	number_ = "..." + number_;
        }

        while (digits.getPaint().measureText(number_) > maxWidth && number_.length() > 4)
        {
        	// substring(4) drops the three dots plus one digit, then new dots are added: ...12345
        	// becomes ...2345. The loop stops once four characters remain.
        	number_ = "..." + number_.substring(4);
        }

        return number_;
	}
}
