/*
 * Reloads the contacts tab whenever a message arrives and ignores the message's content. It
 * adjusts the buttons for listMode 110 and resets the list view. It then starts an asynchronous
 * query through contactsQueryHandler with token 11001 for all contacts, sorted by the localized
 * sort_key, and the result arrives in that handler's onQueryComplete.
 */
package org.ralvoto.dialer.tab;

import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;

import org.ralvoto.dialer.widget.BaseUtil;

final class ContactsLoadHandler extends Handler {
    final ContactsTab contactsTab;

    ContactsLoadHandler(ContactsTab contactsTab) {
        super();
        this.contactsTab = contactsTab;
    }

    @Override
    public final void handleMessage(Message message) {
            if (contactsTab.listMode == 110) { // a picker keeps its buttons
            contactsTab.cancelButton.setVisibility(View.GONE);
        	contactsTab.addFavoritesTitle.setVisibility(View.GONE);
            contactsTab.addButton.setVisibility(View.VISIBLE);
            }
            contactsTab.resetListView();
            contactsTab.contactsQueryHandler.startQuery(
            		11001, 
            		null, 
            		ContactsContract.Contacts.CONTENT_URI,
                    BaseUtil.CONTACTS_PROJECTION, 
                    null, 
                    null, 
                    "sort_key COLLATE LOCALIZED asc");
    }
}
