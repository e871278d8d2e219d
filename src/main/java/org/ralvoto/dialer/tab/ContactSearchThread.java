/*
 * Runs one dialpad search over the phone tab's loaded contacts on a background thread. It fills
 * the tab's matched list and reports back to the tab's UI handler. The whole run holds the tab's
 * searchLock, so searches never overlap. It first polls until the tab's searching flag clears,
 * then matches every contact. If the cancelled flag was not set, it posts HANDLER_WHAT_END_QUERY
 * with the query string.
 */
package org.ralvoto.dialer.tab;

import android.os.Message;
import android.util.Log;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.DialpadLetters;
import org.ralvoto.dialer.model.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

final class ContactSearchThread extends Thread {
	final PhoneTab phoneTab;
	private final String query;
	/**
	 * The caller sets this from another thread. It is only polled, so a search stops between
	 * contacts, not mid-match.
	 */
	public boolean cancelled;

	public ContactSearchThread(PhoneTab phoneTab, String query) {
		super();
		this.phoneTab = phoneTab;
		this.query = query;
	}

	public final void run() {
		synchronized (this.phoneTab.searchLock) {
			// Fresh lists are assigned under the lock, so a result list from an earlier search is
			// not cleared from under a reader.
			this.phoneTab.matchedEntries = new ArrayList<ContactItem>();
			this.phoneTab.exclusionEntries = new ArrayList<ContactItem>();
			while (this.phoneTab.searching) {
				try {
					// Polls every 300 ms while the tab is busy. An interrupt is logged and polling
					// continues.
					sleep(300L);
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
			}
			searchContacts(this.query, this.phoneTab.matchedEntries, this.phoneTab.exclusionEntries);
			// A cancelled search still leaves partial results in matchedEntries but sends no
			// message.
			if (!this.cancelled) {
				Message localMessage = new Message();
				localMessage.obj = this.query;
				localMessage.what = PhoneTab.HANDLER_WHAT_END_QUERY;
				this.phoneTab.uiHandler.sendMessage(localMessage);
			}
		}
	}

	private void searchContacts(String paramString, List<ContactItem> matched, List<ContactItem> excluded) {
		int i = 0;
		// Escapes '*' so it is literal when the query is built into a regex.
		paramString = paramString.replace("*", "[*]");
		// Contacts are loaded only when nothing is loaded yet and no search is in progress.
		if ((!this.phoneTab.searching) && (this.phoneTab.allContacts == null) && (this.phoneTab.filteredContacts == null)) {
			this.phoneTab.loadContacts(false);
		}
		excluded.clear();
		matched.clear();

		// Queries starting with 1, 0 or + skip keypad-letter matching and only use matchContact.
		if ((DialerUtils.t9IntelligentSearch) && (!paramString.startsWith("1")) && (!paramString.startsWith("0")) && (!paramString.startsWith("+"))) {
			StringBuffer localStringBuffer = new StringBuffer();
			// turn each digit into its dialpad letters, separated by "-"
			for (; i < paramString.length(); i++) {
				if ((paramString.charAt(i) <= '9') && (paramString.charAt(i) >= '0')) {
					localStringBuffer.append(DialpadLetters.T9_KEYPAD[(paramString.charAt(i) - '0')]);
				} else {
					localStringBuffer.append(Character.valueOf(paramString.charAt(i)));
				}
				if (i != paramString.length() - 1) {
					localStringBuffer.append("-");
				}
			}
			String str = localStringBuffer.toString();
			Pattern localPattern1;
			// The anchored pattern is built only for queries shorter than 6 characters. The keypad
			// text is uppercased while the gap class stays lowercase, so a gap can only absorb
			// lowercase letters and * + #.
			if (paramString.length() < 6) {
				localPattern1 = Pattern.compile("^" + str.toUpperCase().replace("-", "[*+#a-z]*"));
			} else {
				localPattern1 = null;
			}
			// The second pattern drops the separators, escapes '+' and ignores case, so it matches
			// the keypad text as one unbroken run anywhere.
			Pattern localPattern2 = Pattern.compile(str.replace("-", "").replace("+", "[+]"), Pattern.CASE_INSENSITIVE);

			Iterator localIterator = this.phoneTab.allContacts.iterator();

			while (localIterator.hasNext()) {
				ContactItem localContactItem2 = (ContactItem) localIterator.next();
				if (this.cancelled) {
					break;
				}
				// Fields from earlier searches are reset first, so the comparator later sorts on
				// what this pass's matching leaves in phoneticKey.
				localContactItem2.phoneticKey = "";
				localContactItem2.nickname = "";
				localContactItem2.phoneticName = "";
				if (this.phoneTab.contains(localContactItem2, paramString, localPattern1, localPattern2)) {
					matched.add(localContactItem2);
				} else if (this.phoneTab.matchContact(localContactItem2, paramString)) {
					matched.add(localContactItem2);
				}
			}
			// Only the keypad path sorts its results.
			Collections.sort(matched, new NumericFirstComparator(this.phoneTab));

		} else {
			Iterator localIterator = this.phoneTab.allContacts.iterator();
			while (localIterator.hasNext()) {
				ContactItem localContactItem1 = (ContactItem) localIterator.next();
				if (this.cancelled) {
					break;
				}
				localContactItem1.phoneticKey = "";
				localContactItem1.nickname = "";
				localContactItem1.phoneticName = "";
				try {
					if (this.phoneTab.matchContact(localContactItem1, paramString)) {
						matched.add(localContactItem1);
					}
				}
				catch (Exception localException) {
					// An exception from one contact is logged and the loop moves on to the next
					// contact.
					Log.e("null", "PhoneTat Exception e=" + localException.getMessage());
				}
			}
		}
	}
}
