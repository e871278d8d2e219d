/*
 * Watcher on the item view's first field that resizes the field on each change and copies the text
 * into the contact item. For item type 2 the text goes to the first-text slot and is recorded
 * under key 7. For any other type it goes to the value slot under key 1. Recording happens only
 * for contact items with a positive id, in the activity's update map keyed by that id. In that
 * map, one inner map per contact collects its field edits.
 */
package org.ralvoto.dialer.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;

import org.ralvoto.dialer.tab.ContactDetailActivity;

final class FirstTextWatcher implements TextWatcher {
	final ContactDetailItemView itemView;

	FirstTextWatcher(ContactDetailItemView contactDetailItemView) {
		itemView = contactDetailItemView;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
        itemView.resizeEditText(itemView.editText1);
		switch (itemView.itemType) {
			case 2:
		        itemView.contactItem.setFirstText(s.toString());
		        if (itemView.contactItem.getId() != null
		                && itemView.contactItem.getId() > 0) {
		            // This cast requires the item view's context to be a ContactDetailActivity;
		            // any other context throws ClassCastException.
		            HashMap<Integer, String> oneMap = ((ContactDetailActivity) itemView.context)
		                    .getUpdateContactMap().get(
		                            itemView.contactItem.getId());
		            // The first edit for a contact creates its inner map and registers it under
		            // the id. Later edits overwrite the same key, so only the newest text is kept.
		            if (oneMap == null) {
		                oneMap = new HashMap<Integer, String>();
		                oneMap.put(7,
		                		s.toString());
		                ((ContactDetailActivity) itemView.context)
		                        .getUpdateContactMap().put(
		                                itemView.contactItem.getId(), oneMap);
		            } else {
		                oneMap.put(7,
		                		s.toString());
		            }
		        }
				break;
			default:
		        itemView.contactItem.setValue(s.toString());
		        if (itemView.contactItem.getId() != null
		                && itemView.contactItem.getId() > 0) {
		            // Same recording as above, but under key 1 for the value slot.
		            HashMap<Integer, String> oneMap = ((ContactDetailActivity) itemView.context)
		                    .getUpdateContactMap().get(
		                            itemView.contactItem.getId());
		            if (oneMap == null) {
		                oneMap = new HashMap<Integer, String>();
		                oneMap.put(1,
		                		s.toString());
		                ((ContactDetailActivity) itemView.context)
		                        .getUpdateContactMap().put(
		                                itemView.contactItem.getId(), oneMap);
		            } else {
		                oneMap.put(1,
		                		s.toString());
		            }
		        }
				break;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
