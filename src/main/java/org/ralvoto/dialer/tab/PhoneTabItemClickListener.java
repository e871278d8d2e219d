/*
 * Dials the first phone number of a tapped search result.
 */
package org.ralvoto.dialer.tab;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.ralvoto.dialer.model.ContactItem;

final class PhoneTabItemClickListener implements AdapterView.OnItemClickListener
{
	final PhoneTab tab;
  	PhoneTabItemClickListener(PhoneTab paramPhoneTab)
  	{
    	this.tab = paramPhoneTab;
  	}

  	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  	{
    	// The tapped contact must have at least one phone, or get(0) throws. The value shown in
    	// the toast is the same one passed to dialNumber.
    	Toast.makeText(this.tab.context, ((ContactItem)this.tab.phoneResults.get(paramInt)).getPhones().get(0).getLookupKey(), Toast.LENGTH_SHORT).show();
    	this.tab.dialNumber(((ContactItem)this.tab.phoneResults.get(paramInt)).getPhones().get(0).getLookupKey());
  	}
}
