/*
 * Drives the contacts tab's search mode from the search field's text and reacts only in
 * onTextChanged. Non-empty text shows the clear button and the search results, filtered by
 * setSearchAdapter with the current text, and hides the section list and the search background.
 * Empty text clears the search adapter and returns to the section list.
 */
package org.ralvoto.dialer.tab;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final ContactsTab contactsTab;

    SearchTextWatcher(ContactsTab contactsTab) {
        this.contactsTab = contactsTab;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence,
                                        int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence,
                                    int i, int j, int k) {
        // The search runs on every change with the whole current text, so typing "ab" filters
        // first by "a" and then by "ab".
        if (charSequence.length() != 0) {
            if (charSequence != null
                    && !charSequence.equals("")) {
                contactsTab.searchClear.setVisibility(View.VISIBLE);
                contactsTab.searchListView.setVisibility(View.VISIBLE);
                contactsTab.setSearchAdapter(charSequence.toString());
                contactsTab.sectionListView.setVisibility(View.GONE);
                contactsTab.searchBackground.setVisibility(View.GONE);
            } else {
                contactsTab.clearSearchAdapter();
                contactsTab.searchClear.setVisibility(View.GONE);
                contactsTab.showSearchBg();
            }
        } else {
            contactsTab.clearSearchAdapter();
            contactsTab.searchClear.setVisibility(View.GONE);
            contactsTab.searchListView.setVisibility(View.GONE);
            // The search background returns only while searchActive is set, and it is given
            // contactsTab as its click listener each time the text becomes empty.
            if (contactsTab.searchActive)
                contactsTab.searchBackground
                        .setVisibility(View.VISIBLE);
            contactsTab.searchBackground.setOnClickListener(contactsTab);
            contactsTab.sectionListView.setVisibility(View.VISIBLE);
        }
    }
}
