/*
 * Fills a popup list with contacts, each shown by its first phone's number and type, and colors
 * the part of the name or number that matched the search. With a search set and a non-empty name,
 * it first maps the contact's phoneticKey onto name characters through their pinyin. For searches
 * shorter than six characters it then tries a nickname built from each character's pinyin initial.
 * If neither highlights the name, the number is searched for phoneticName. shownIndex and
 * highlightRange turn places found in space-free text back into ranges of the text as shown.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer7pro.R;

public class PhonePopupListAdapter extends BaseAdapter {
	private final Context context;
	//电话数据来源
	private List phoneData;//联系人
	private List extraData;//号码的呼叫记录
	private final Typeface typeface;
	private final Typeface boldTypeface;
	
	/**
	 * A null value turns all highlighting off; its length gates nickname matching.
	 */
	private String searchedNumber;
			
	public PhonePopupListAdapter(Context context, List phoneData, List extraData)  {
		this.context = context;
		this.phoneData = phoneData;
		this.extraData = extraData;
		this.typeface = BaseUtil.getTypeface(context);
		this.boldTypeface = BaseUtil.getBoldTypeface(context);
	}
			
	public void setSearchedNumber(String searchedNumber) {
		this.searchedNumber = searchedNumber;
	}
	
	public void setPhoneData(List phoneData, List extraData) {
	    this.phoneData = phoneData;
	    this.extraData = extraData;
	}
	
	@Override       
	public int getCount() {
		return this.phoneData == null ? 0 : this.phoneData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.phoneData == null ? Integer.valueOf(0) : this.phoneData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so every text and visibility below is reset on
		// each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.dialpad_phonelist_item, null);
		}
        
	    TextView tv_contactName = (TextView)convertView.findViewById(R.id.contactNameTv);
	    TextView tvPhonetype = (TextView)convertView.findViewById(R.id.phoneTypeTv);
	    TextView tv_Digits = (TextView)convertView.findViewById(R.id.phoneTv);
	    tv_Digits.setTypeface(this.typeface);
	    tvPhonetype.setTypeface(this.typeface);	    
	    tv_contactName.setTypeface(this.typeface);
        ContactItem item = (ContactItem)this.phoneData.get(position);
        // Only the contact's first phone is shown.
        ContactBase phone = (ContactBase)item.getPhones().get(0);
        String tmpNumber = phone.getLookupKey().trim().replace("-", "");
        String tmpType = phone.getPhoneType();

        if (tmpType != null && !tmpType.toString().equals(""))
        {
            tvPhonetype.setVisibility(View.VISIBLE);
            tvPhonetype.setText(tmpType.trim());
        }
        else
        {
        	tvPhonetype.setVisibility(View.GONE);
        }

        tv_contactName.setText(item.name);
        
        /**
         * 通话记录无姓名,不进行搜索.
         */
        boolean haveContactBold = false;  
        // Call-log rows have no name, so only named rows are searched.
        if(this.searchedNumber!=null && item.name!=null && !"".equals(item.name) ){
	        //联系人姓名匹配
	        if (item.phoneticKey != null && !"".equals(item.phoneticKey))
	        {
	        	int matchIndex = -1;
	        	int matchLength = -1;        	
	        	
	        	int sumLenght = 0;
	        	int temp = 0;
	        	
	            int nameLength = item.name.length();

	            // index is where the key starts in the whole-name pinyin; the loop below finds
	            // which name characters that span covers.
	            int index = item.getPinyin().indexOf(item.phoneticKey);
	            
	            StringBuilder matchStr_ = new StringBuilder();
	            
	            for (int j = 0; j < nameLength; j++)
	            {
	                String str = item.name.substring(j, j+1);
	                String ph = BaseUtil.getPingYin(str);
	                // matchStr_Length is the pinyin length gathered before character j, so a CJK
	                // character's pinyin spans matchStr_Length to matchStr_Length + ph.length().
	                int matchStr_Length = matchStr_.toString().length();
	                matchStr_.append(ph);
	                if (str.matches("[\\u4E00-\\u9FA5]+"))
	                {
	                    // CJK characters wholly before the match add their pinyin length to
	                    // sumLenght, the running estimate of where the match begins. A non-CJK
	                    // character adds 1 instead.
	                    if (matchStr_Length < index)
	                    {
	                        sumLenght += ph.length();
	                    }
	                    else
	                    {
	                        // Character j opens the match when its pinyin is part of the key, or
	                        // the shorter rest of the key after temp begins its pinyin, and the
	                        // match start falls inside this character's pinyin span.
	                        if ((item.phoneticKey.contains(ph) ||
	                                (item.phoneticKey.length() < ph.length() && ph.indexOf(item.phoneticKey.substring(temp)) == 0))
	                                && sumLenght >= matchStr_Length && sumLenght <= matchStr_Length + ph.length())
	                        {
	                        	matchIndex = j;
	                        }
	                    }
	                    if (matchIndex >= 0)
	                    {
	                        if (j < nameLength - 1)
	                        {
	                            if (item.name.substring(j+1, j+2).matches("[\\u4E00-\\u9FA5]+"))
	                            {
	                                // The match ends here when the key, less temp, ends within
	                                // this character's pinyin. matchLength is an exclusive
	                                // character index.
	                                if (sumLenght + item.phoneticKey.length() - temp <=
	                                        matchStr_Length + ph.length())
	                                {
	                                    matchLength = j + 1;
	                                    break;
	                                } 
	                            }
	                            else
	                            {
	                            	// A non-CJK next character ends the match here for now without
	                            	// breaking, so a later character can still extend it.
	                            	matchLength = j + 1;
	                            }
	                        }
	                        else
	                        {
	                            // Example: pinyins ab and cd with key abc. At j=0 matchIndex
	                            // becomes 0, and 0+3 > 2 lets the loop go on; at j=1, 3 <= 4 gives
	                            // matchLength 2, covering both characters.
	                            if (sumLenght + item.phoneticKey.length() - temp <=
	                                    matchStr_Length + ph.length())
	                            {
	                                matchLength = j + 1;
	                                break;
	                            }
	                        }
	                    }
	                }
	                else
	                {
	                    sumLenght += 1;
	                    if (matchStr_Length >= index)
	                    {
	                        // temp counts non-CJK characters met at or after the match start, and
	                        // is taken off the key length in the end tests.
	                        temp = temp + 1;
	                    }
	                }
	            }
	            
	            int matchStart = -1;
            	int matchEnd = -1;
	            if (matchLength > 0)
	            {
	                String subStr = "";
	                // When the key starts with a suffix of the text before matchIndex that also
	                // appears in the name, matchEnd is set equal to matchIndex. That signals the
	                // start should move back to where the suffix occurs.
	                if (matchIndex > 0)
	                {
	                    subStr = item.name.substring(0, matchIndex);
	                    int subStrLength = subStr.length();
	                    for (int j = 0; j < subStrLength; j++)
	                    {
	                    	matchStart = item.name.indexOf(subStr.substring(j, subStrLength));
	                        if (matchStart >= 0
	                        		&& item.phoneticKey.indexOf(subStr.substring(j, subStrLength)) == 0)
	                        {
	                            matchEnd = matchIndex;
	                            break;
	                        }
	                    }
	                }
	                else
	                {
	                    subStr = BaseUtil.getPingYin(item.name.substring(matchIndex, matchLength));
	                    if (item.getPinyin().indexOf(subStr) + subStr.length() < item.getPinyin().length())
	                    {
	                        int phoneticKeyLength = item.phoneticKey.length();
	                        for (int j = phoneticKeyLength; j > 0; j--)
	                        {
	                            String keyPrefix = item.phoneticKey.substring(0, j);
	                            matchStart = item.getPinyin().indexOf(keyPrefix);
	                            if (matchStart >= 0)
	                            {
	                                matchEnd = keyPrefix.length() - subStr.length() + matchLength;
	                                matchStart = matchLength;
	                                break;
	                            }
	                        }
	                    } 
	                }
	            }
	            else
	            {
	            	// With no character range, the key is searched literally in the name, as for
	            	// Latin names.
	            	matchStart = item.name.indexOf(item.phoneticKey);
	                if (matchStart >= 0)
	                {
	                    matchIndex = matchStart;
	                    matchEnd = matchIndex + item.phoneticKey.length();
	                }
	            }

	            // With a character range, matchEnd equal to matchIndex pulls the start to
	            // matchStart, and the end becomes matchLength unless that equals matchStart. A
	            // literal match starts at matchStart, and with nothing found matchEnd falls back
	            // to matchLength.
	            if (matchEnd > 0)
	            {
	                if (matchLength > 0) {
	                	if (matchEnd == matchIndex) {
	                		matchIndex = matchStart;
	                	}
	                	if (matchLength != matchStart) {
	                		matchEnd = matchLength;
	                	}
	                } else {
	                	matchIndex = matchStart;
	                }	                                          
	            }
	            else
	            {
	            	matchEnd = matchLength;
	            }
	            
	            // A range ending after 0 means the name was highlighted, which skips the nickname
	            // and number passes.
	            if (matchEnd > 0) {
	            	haveContactBold = true;
	                highlightRange(tv_contactName, item.name, matchIndex, matchEnd);               
	            }
	        }
	        
	        if(!haveContactBold){
	        	//匹配昵称
	        	
	        	if(item.nickname!=null && !"".equals(item.nickname) && this.searchedNumber.length() < 6){        		
	        		//把每个字的首字母放到一起组合成"昵称"
	        		StringBuilder nick = new StringBuilder();
	        		// Spaces are removed so the initials line up with characters; shownIndex later
	        		// maps the found place back into the name with its spaces.
	        		String name = item.name.trim().replace(" ", "");
	        		int i32NameLength = name.length();
	        	
	        		for (int j = 0; j < i32NameLength; j++) {
	        			String ph = BaseUtil.getPingYin(name.substring(j, j+1));
	        			// Characters with no pinyin add no initial.
	        			if (ph != null && ph.length() > 0) {
	        				nick.append(ph.substring(0,1));
	        			}
	        		}	     
	        		
	        		String matchStr_ = nick.toString();
	        		
	        		if (matchStr_.contains(item.nickname)) {
	        		
	        			int start = shownIndex(item.name, matchStr_.indexOf(item.nickname));
	        			int end = start + item.nickname.length();
	                
	               
	        			highlightRange(tv_contactName, item.name, start, end);
	        			
	        			haveContactBold = true;
	        		}
	        	}
	        }
        }
        
        // The number is highlighted only when the name was not, and only when phoneticName holds
        // the matched digits.
        if(this.searchedNumber!=null && item.phoneticName!=null && !"".equals(item.phoneticName) && !haveContactBold){
        	//号码匹配子串
        	String tempNumber = tmpNumber.replace(" ", "");
        	
        	// The match is found in the space-free number and mapped back. When it is not found
        	// the start stays -1, the range throws, and highlightRange shows the plain number.
        	int start = shownIndex(tmpNumber, tempNumber.indexOf(item.phoneticName));
        	int end = start + item.phoneticName.length();
        	
        	highlightRange(tv_Digits, tmpNumber, start, end);
        }else{
        	tv_Digits.setText(tmpNumber);
        }
		
		return convertView;
	}

	// the place in the text as shown, with its spaces, of a place found in it without them
	private static int shownIndex(String shown, int start) {
		// Each space at or before the current place shifts it right by one. Example: in "12 34",
		// place 2 of "1234" becomes 3. A negative start comes back unchanged.
		for (int j = 0; start >= 0 && j <= start && j < shown.length(); j++) {
			if (shown.charAt(j) == ' ') {
				start++;
			}
		}
		return start;
	}

	/**
	 * Spaces inside the range, plus the one character just past it, widen end by their count, so
	 * lengths measured without spaces still cover the same characters.
	 */
	private static void highlightRange(TextView textView, String str, int start, int end){
		try{
			if(str.contains(" ")){
				String tmpStr = str.substring(start, end);
				if(end != str.length()){
					tmpStr = str.substring(start, end+1);
				}
				int count = tmpStr.length()-tmpStr.replace(" ", "").length();
				end +=count;
			}
			
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
			// Opaque blue, in ARGB, for the matched part.
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF007AFF);
			spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableStringBuilder);
		}catch(Exception e){
			Log.d("excp", "PhonePopupListAdapter =================e="+e.getMessage());
			e.printStackTrace();
			textView.setText(str);
		}
	}

}
