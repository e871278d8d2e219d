/*
 * Handles taps on the contacts tab's search results by indexing searchList with the tapped
 * position. With listMode 110 it opens the contact through FavoriteItemView and then calls
 * cancelSearchBg. In any other mode it returns the contact's id under "contact_id" as the
 * activity's OK result and finishes.
 */
package org.ralvoto.dialer.tab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.FavoriteItemView;

final class SearchResultClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ContactsTab contactsTab;

    SearchResultClickListener(ContactsTab contactsTab) {
        this.contactsTab = contactsTab;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view,
                                  int i, long l) {
        // Taps are ignored while searchList is empty; unlike the main list listener, this one
        // makes no footer check and writes no "is_call" preference.
        if (contactsTab.searchList.size() > 0) {


            if (contactsTab.listMode == 110) {
                String s = ((ContactItem) contactsTab.searchList.get(i)).contactId;
                Log.i("abc", "-----------id---" + s);
                FavoriteItemView.viewContactActionInPhone(contactsTab, s);

                contactsTab.cancelSearchBg();
            } else {

                String s1 = ((ContactItem) contactsTab.searchList.get(i)).contactId;
                Intent intent1;
                intent1 = new Intent();
                intent1.putExtra("contact_id", s1);
                contactsTab.setResult(Activity.RESULT_OK, intent1);
                contactsTab.finish();

            }
        }
    }
}
