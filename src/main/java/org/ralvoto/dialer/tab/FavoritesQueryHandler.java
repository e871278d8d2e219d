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
            FavoritesTab favoritestab, ContentResolver cresolver) {
        super(cresolver);

        this.favoritesTab = favoritestab;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        int goneVisibility;

        Log.i("abc", "-------complete query favorite");
        if (cursor != null && cursor.getCount() > 0) {
            if (favoritesTab.dataList == null)
                favoritesTab.dataList =
                        new ArrayList<ContactItem>();
            else
                favoritesTab.dataList.clear();
            favoritesTab.startManagingCursor(cursor);
            while (cursor.moveToNext()) {
                String nameIndex = "";
                String numberA = "";
                String contactId = cursor.getString(0);
                Cursor cursor1 = favoritesTab.getContentResolver().query(
                        android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "contact_id" + "=" + contactId,
                        null,
                        null);
                // Collects the contact's numbers separated by ':', skipping consecutive duplicates
                if (cursor1 != null && cursor1.getCount() > 0) {
                    while (cursor1.moveToNext()) {
                        String s3 = cursor1.getString(cursor1.getColumnIndex("data1"));
                        nameIndex = !TextUtils.equals(numberA, s3) ? (nameIndex + s3 + ":") : nameIndex;
                        numberA = s3;
                    }
                }
                if (cursor1 != null)
                    cursor1.close();
                String s1 = cursor.getString(1);

                ContactItem contactitem1 = new ContactItem();
                Bitmap bitmap =
                        ContactsDBUtils.getContactBitmapById(favoritesTab.context, Long.parseLong(contactId));
                if (bitmap != null)
                    contactitem1.photo = bitmap;
                contactitem1.name = s1;
                contactitem1.phoneNumbers = nameIndex;
                contactitem1.contactId = contactId + "";
                favoritesTab.dataList.add(contactitem1);
            }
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
            favoritesTab.showIcon = false;
            favoritesTab.adapter.setShowIcon(favoritesTab.showIcon);
            favoritesTab.addButton.setVisibility(0);
            favoritesTab.editButton.setText(R.string.elp_notification_edit_text);
        }

        favoritesTab.editButton.setVisibility(cursor != null && cursor.getCount() > 0 ? 0 : 8);
        goneVisibility = favoritesTab.showIcon ? View.GONE : View.VISIBLE;
        favoritesTab.addButton.setVisibility(goneVisibility);
        favoritesTab.editButton.setText(favoritesTab.showIcon ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
        if (cursor != null && cursor.getCount() == 0)
            cursor.close();
    }
}
