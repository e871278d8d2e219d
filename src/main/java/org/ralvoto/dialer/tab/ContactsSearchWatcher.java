/*
 * Switches the contact picker between its search view and its sectioned list as the search text
 * changes. Non-empty text shows the clear button and a search list filtered by the text, and hides
 * the sectioned list and search background. Empty text clears the search state and restores the
 * sectioned list, showing the background only while searchActive is set.
 */
package org.ralvoto.dialer.tab;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ContactsSearchWatcher
  implements TextWatcher
{
  final ContactsPickActivity activity;
  
  ContactsSearchWatcher(ContactsPickActivity paramContactsPickActivity)
  {
    this.activity = paramContactsPickActivity;
  }
  
  public final void afterTextChanged(Editable paramEditable) {}
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (paramCharSequence.length() != 0)
    {
      if ((paramCharSequence == null) || (paramCharSequence.equals(""))) {
        this.activity.clearSearchState();
        this.activity.searchClearButton.setVisibility(View.GONE);
        this.activity.showSearchBg();
        return;
      }
      this.activity.searchClearButton.setVisibility(View.VISIBLE);
      this.activity.searchListView.setVisibility(View.VISIBLE);
      // The adapter is rebuilt from the full text on every change, not just the typed characters.
      this.activity.setSearchAdapter(paramCharSequence.toString());
      this.activity.sectionListView.setVisibility(View.GONE);
      this.activity.searchBg.setVisibility(View.GONE);
      return;
    }
    this.activity.clearSearchState();
    this.activity.searchClearButton.setVisibility(View.GONE);
    this.activity.searchListView.setVisibility(View.GONE);
    if (this.activity.searchActive) {
      this.activity.searchBg.setVisibility(View.VISIBLE);
    }
    // The activity is attached again as the background's click listener, so a tap on the
    // background reaches the activity's onClick.
    this.activity.searchBg.setOnClickListener(this.activity);
    this.activity.sectionListView.setVisibility(View.VISIBLE);
  }
}
