/*
 * Builds the favorites list of FavoritesTab from an asynchronous query result and then sets the
 * edit and add buttons. Each result row is read as a contact id in column 0 and a name in column
 * 1. For each row, a synchronous query of the phone data table collects the numbers and
 * ContactsDBUtils supplies a photo, which gives one ContactItem per row in dataList. When there
 * are no results and an adapter exists, the adapter is emptied and edit mode is turned off.
 */
package org.ralvoto.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer7pro.R;

final class FavoritesQueryHandler extends AsyncQueryHandler {

    final FavoritesTab favoritesTab;

    public FavoritesQueryHandler(
            FavoritesTab favoritesTab, ContentResolver resolver) {
        super(resolver);

        this.favoritesTab = favoritesTab;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        Log.i("abc", "-------complete query favorite");
        if (cursor != null && cursor.getCount() > 0) {
            if (favoritesTab.dataList == null)
                favoritesTab.dataList =
                        new ArrayList<ContactItem>();
            else
                favoritesTab.dataList.clear();
            // The cursor is handed to the activity's managed-cursor handling, and the close at the
            // end of this method applies only to an empty cursor, so this one stays open.
            favoritesTab.startManagingCursor(cursor);
            while (cursor.moveToNext()) {
                String numbers = "";
                String lastNumber = "";
                String contactId = cursor.getString(0);
                // One phone query runs per favorite on the thread that delivers onQueryComplete,
                // and the contact id is joined directly into the selection string.
                Cursor phoneCursor = favoritesTab.getContentResolver().query(
                        android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "contact_id" + "=" + contactId,
                        null,
                        null);
                // Collects the contact's numbers separated by ':', skipping consecutive duplicates
                if (phoneCursor != null && phoneCursor.getCount() > 0) {
                    while (phoneCursor.moveToNext()) {
                        String number = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                        // Only a number equal to the one just before it is dropped. For rows A, A,
                        // B, A the result is "A:B:A:", with every kept number followed by ':',
                        // including the last.
                        numbers = !TextUtils.equals(lastNumber, number) ? (numbers + number + ":") : numbers;
                        lastNumber = number;
                    }
                }
                if (phoneCursor != null)
                    phoneCursor.close();
                String name = cursor.getString(1);

                ContactItem contactItem = new ContactItem();
                Bitmap bitmap =
                        ContactsDBUtils.getContactBitmapById(favoritesTab.context, Long.parseLong(contactId));
                if (bitmap != null)
                    contactItem.photo = bitmap;
                contactItem.name = name;
                contactItem.phoneNumbers = numbers;
                contactItem.contactId = contactId;
                favoritesTab.dataList.add(contactItem);
            }
            // Each cursor row adds one item, so with a non-empty cursor this list is non-empty and
            // updateFavoritesList runs.
            if (favoritesTab.dataList.size() > 0) {
                favoritesTab.updateFavoritesList();
            }
        } else if (favoritesTab.adapter != null) {
            if (favoritesTab.dataList == null) {
                favoritesTab.dataList = new ArrayList<ContactItem>();
            } else {
                favoritesTab.dataList.clear();
            }
            favoritesTab.adapter.setDataList(favoritesTab.dataList);
            favoritesTab.adapter.notifyDataSetChanged();
            favoritesTab.hideListBackground();
            // With no results the tab leaves edit mode: showIcon is cleared and passed to the
            // adapter, so the lines below show the add button and the edit label.
            favoritesTab.showIcon = false;
            favoritesTab.adapter.setShowIcon(favoritesTab.showIcon);
            favoritesTab.addButton.setVisibility(View.VISIBLE);
            favoritesTab.editButton.setText(R.string.elp_notification_edit_text);
        }

        // These lines run on every path. Edit is visible only with a non-empty cursor, while the
        // add button and the edit label follow showIcon, which keeps its earlier value when the
        // cursor has rows.
        favoritesTab.editButton.setVisibility(cursor != null && cursor.getCount() > 0 ? View.VISIBLE : View.GONE);
        favoritesTab.addButton.setVisibility(favoritesTab.showIcon ? View.GONE : View.VISIBLE);
        favoritesTab.editButton.setText(favoritesTab.showIcon ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
        if (cursor != null && cursor.getCount() == 0)
            cursor.close();
    }
}
