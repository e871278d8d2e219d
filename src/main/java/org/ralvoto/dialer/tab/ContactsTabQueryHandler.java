/*
 * Applies the results of asynchronous contacts queries to ContactsTab, including the token 11001
 * query that ContactsLoadHandler starts. A non-empty cursor becomes a new contactList through
 * getContactsList, the adapter is set and the section list is shown. After that, every known token
 * refreshes the side adapter with searchFlag. Token 11002 also starts a repeat query with token
 * 11003 on API levels below 18, and a null or empty cursor leaves an empty list and hides the
 * section list.
 */
package org.ralvoto.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;

import java.util.ArrayList;

import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.BaseUtil;

final class ContactsTabQueryHandler extends AsyncQueryHandler {
    final ContactsTab contactsTab;

    public ContactsTabQueryHandler(
            ContactsTab contactsTab, ContentResolver resolver) {
        super(resolver);

        this.contactsTab = contactsTab;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            // contactList is filled before setAdapter and setAdapterSide run, and
            // ContactsItemClickListener later reads this same list by row position.
            contactsTab.contactList = new ArrayList<ContactItem>();
            contactsTab.contactList.addAll(contactsTab.getContactsList(cursor));
            contactsTab.setAdapter();
            contactsTab.sectionListView.setVisibility(View.VISIBLE);
            switch (token) {
                case 11001:
                    if (contactsTab.contactList.size() > 0) {
                        contactsTab.setAdapterSide(contactsTab.contactList, contactsTab.searchFlag);
                    } else {
                        contactsTab.searchNoneText.setVisibility(View.VISIBLE);
                    }
                    break;

                case 11002:
                    if (contactsTab.contactList.size() > 0) {
                        contactsTab.setAdapterSide(contactsTab.contactList, contactsTab.searchFlag);
                    } else {
                        contactsTab.searchNoneText.setVisibility(View.VISIBLE);
                    }

                    // Below API 18 the list is queried a second time
                    if (contactsTab.contactList.size() > 0 && Build.VERSION.SDK_INT < 18)
                        contactsTab.contactsQueryHandler.startQuery(11003, null, ContactsContract.Contacts.CONTENT_URI, BaseUtil.CONTACTS_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");
                    break;

                // A repeat query lands here and only refreshes the side adapter, so at most one
                // repeat follows each 11002 query.
                case 11003:
                    if (contactsTab.contactList.size() > 0) {
                        contactsTab.setAdapterSide(contactsTab.contactList, contactsTab.searchFlag);
                    } else {
                        contactsTab.searchNoneText.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        } else {
            if (cursor != null)
                cursor.close();
            // Keeping contactList non-null but empty lets the click listener's size() > 0 check
            // ignore taps instead of throwing.
            if (contactsTab.contactList == null)
                contactsTab.contactList = new ArrayList<ContactItem>();
            else
                contactsTab.contactList.clear();
            contactsTab.sectionListView.setVisibility(View.GONE);
        }
    }
}
