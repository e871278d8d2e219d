/*
 * Handles taps on rows of the contacts tab's main list by reading the tapped ContactItem from
 * contactList by position and acting on its contactId. With listMode 110 it opens the contact
 * through FavoriteItemView. Otherwise, when showDetail is set, it starts ContactDetailActivity,
 * and when it is not, it returns the id as the activity result and finishes. Each path first
 * writes the "is_call" boolean preference, which is true only on the detail path.
 */
package org.ralvoto.dialer.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.FavoriteItemView;
import org.ralvoto.dialer7pro.R;

final class ContactsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ContactsTab contactsTab;

    ContactsItemClickListener(ContactsTab contactsTab) {
        this.contactsTab = contactsTab;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view,
                                  int i, long l) {
        // Taps on the footer view, or any tap while contactList is empty, do nothing; otherwise
        // the position i indexes contactList directly.
        if (view != contactsTab.footerView && contactsTab.contactList.size() > 0) {


            if (contactsTab.listMode == 110) {
                try {
                    DialerUtils.setBooleanPref(contactsTab.getApplicationContext(),
                            "is_call", false);
                    String s = ((ContactItem) contactsTab.contactList.get(i)).contactId;
                    FavoriteItemView.viewContactActionInPhone(contactsTab, s);

                } catch (Exception e) {
                    // Any exception from the preference write, the list lookup or opening the
                    // contact ends here as a short toast and does not propagate.
                    Toast.makeText(contactsTab, contactsTab.getResources()
                                    .getString(R.string.ed_error_nodata),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (contactsTab.showDetail) {
                    DialerUtils.setBooleanPref(contactsTab.getApplicationContext(),
                            "is_call", true);

                    String s = ((ContactItem) contactsTab.contactList.get(i)).contactId;

                    Intent intent = new Intent(contactsTab,
                            ContactDetailActivity.class);
                    intent.putExtra("CONTACT_ID", s);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contactsTab.startActivity(intent);
                } else {
                    DialerUtils.setBooleanPref(contactsTab.getApplicationContext(),
                            "is_call", false);

                    String s = ((ContactItem) contactsTab.contactList.get(i)).contactId;

                    Intent intent = new Intent();
                    // The result intent carries the id under the lower-case key "contact_id",
                    // which differs from the "CONTACT_ID" extra sent to the detail screen.
                    intent.putExtra("contact_id", s);
                    contactsTab.setResult(Activity.RESULT_OK, intent);
                    contactsTab.finish();
                }

            }


        }
    }
}
