/*
 * Array adapter that shows contacts through the section_list_item layout, writing each item's text
 * into its name view.
 */
package org.ralvoto.dialer.tab;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer7pro.R;

public final class ContactArrayAdapter extends ArrayAdapter
{
  public List items;
  
  public ContactArrayAdapter(Context paramContext, ContactItem[] paramArrayOfContactItem, List paramList)
  {
    super(paramContext, R.layout.section_list_item, R.id.name, paramArrayOfContactItem);
    // The list is stored for callers to read. What the adapter displays comes from the array
    // passed to super.
    this.items = paramList;
  }
}
