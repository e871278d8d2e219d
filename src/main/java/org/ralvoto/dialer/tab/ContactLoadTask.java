/*
 * Background task that reloads the phone tab's contacts and refreshes its list.
 */
package org.ralvoto.dialer.tab;

import android.os.AsyncTask;

import org.ralvoto.dialer.contacts.ContactLoader;
import org.ralvoto.dialer.model.ContactItem;

import java.util.ArrayList;

final class ContactLoadTask extends AsyncTask<Object, Integer, Object>
{
  final PhoneTab tab;
  
  ContactLoadTask(PhoneTab paramPhoneTab) {
    this.tab = paramPhoneTab;
  }
  
  protected final Object doInBackground(Object[] params) {
	// A new empty filtered list replaces the old one before loading. refreshContactList is called
	// inside doInBackground, so it runs on the worker thread.
	this.tab.filteredContacts = new ArrayList<ContactItem>();
	this.tab.filteredContacts.clear();
	this.tab.allContacts = ContactLoader.loadPhoneContacts(this.tab.getApplicationContext());
	this.tab.refreshContactList();
	return null;
  }
}
