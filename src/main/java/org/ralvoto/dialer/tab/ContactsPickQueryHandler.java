/*
 * Receives the results of asynchronous contacts queries for ContactsPickActivity and rebuilds the
 * activity's list from them. A non-empty cursor replaces contactList with a new list built by
 * getContactsList, installs the adapter and shows the section list. The token then decides what
 * follows, and each of the three known tokens refreshes the side adapter with searchFlag. A null
 * or empty cursor empties contactList and hides the section list view.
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

final class ContactsPickQueryHandler extends AsyncQueryHandler {
    final ContactsPickActivity activity;

    public ContactsPickQueryHandler(ContactsPickActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            // A new list object is assigned rather than clearing the old one, so earlier
            // references to the previous contactList keep their old contents.
            this.activity.contactList = new ArrayList<ContactItem>();
            this.activity.contactList.addAll(this.activity.getContactsList(cursor));
            this.activity.setAdapter();
            this.activity.sectionListView.setVisibility(View.VISIBLE);
            switch (token) {
                case 11001:
                    // The cursor already had rows, so this else branch shows searchNoneText only
                    // when getContactsList produced no items from them.
                    if (this.activity.contactList.size() > 0) {
                        this.activity.setAdapterSide(this.activity.contactList, this.activity.searchFlag);
                    } else {
                        this.activity.searchNoneText.setVisibility(View.VISIBLE);
                    }
                    break;

                case 11002:
                    if (this.activity.contactList.size() > 0) {
                        this.activity.setAdapterSide(this.activity.contactList, this.activity.searchFlag);
                    } else {
                        this.activity.searchNoneText.setVisibility(View.VISIBLE);
                    }

                    // Below API 18 the list is queried a second time
                    if (this.activity.contactList.size() > 0 && Build.VERSION.SDK_INT < 18)
                        this.activity.queryHandler.startQuery(11003, null, ContactsContract.Contacts.CONTENT_URI, BaseUtil.CONTACTS_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");
                    break;

                // Token 11003 comes only from the repeat query in the 11002 case. Unlike 11002, it
                // starts no further query, so the chain stops after one repeat.
                case 11003:
                    if (this.activity.contactList.size() > 0) {
                        this.activity.setAdapterSide(this.activity.contactList, this.activity.searchFlag);
                    } else {
                        this.activity.searchNoneText.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        } else {
            // The cursor is closed here only on the empty path, and contactList is created if null
            // or else cleared, so it is never left null after a query.
            if (cursor != null)
                cursor.close();
            if (this.activity.contactList == null)
                this.activity.contactList = new ArrayList<ContactItem>();
            else
                this.activity.contactList.clear();
            this.activity.sectionListView.setVisibility(View.GONE);
        }
    }
}
