/*
 * Handles FavoritesTab's message codes on the thread that created it, the one running
 * FavoritesTab.onCreate. Each branch reads or changes the tab's fields directly. The codes are
 * tested with separate ifs, and each message carries one code.
 */
package org.ralvoto.dialer.tab;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import org.ralvoto.dialer.contacts.ItemDeleter;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.FavoriteItemView;
import org.ralvoto.dialer.widget.ItemState;
import org.ralvoto.dialer7pro.R;

/**
 * 定义一个消息处理器
 * 
 */
final class FavoritesTabHandler extends Handler {

	final FavoritesTab tab;

	FavoritesTabHandler(FavoritesTab tab) {
		this.tab = tab;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FavoritesTab.REFRESH_FAVORITE_LIST) {
			tab.reFreshView();
			// After starting a requery, this queues CHANGE_TITLE so the title buttons follow
			// hasDelButShow.
			tab.handler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
		}

		if (msg.what == FavoritesTab.REFRESH_BUTTON_SELECTED_STATUS) {

			int position = msg.getData().getInt("position");

			// Only the rows currently attached to the list are scanned. Each row's img_edit tag
			// must hold its Integer adapter position, and a null tag would fail when unboxed.
			for (int i = 0; i < tab.listView.getChildCount(); i++) {
				FavoriteItemView favoriteItemView = (FavoriteItemView) tab.listView
						.getChildAt(i);
				if (favoriteItemView == null) {
					continue;
				}
				View imgEdit = favoriteItemView
						.findViewById(R.id.img_edit);
				if (position == (Integer)imgEdit.getTag()) {
					Log.i("abc", "----------resetleftview  in tab");
					favoriteItemView.resetLeftView(false);
				}
			}

		}

		if (msg.what == FavoritesTab.LISTVIEW_ITEAM_CLICKED) {
			int position = msg.getData().getInt("position");
			// The position indexes dataList directly, so it must be within the current list.
			ContactItem contactFavoritesListItem = (ContactItem) tab.dataList
					.get(position);
			tab.dialAction(contactFavoritesListItem);
		}

		if (msg.what == FavoritesTab.CHANGE_TITLE) {
			// In edit mode the buttons are left as onClick set them.
			if (!tab.showIcon)  {
				tab.addButton
						.setVisibility(FavoritesTab.hasDelButShow ? View.GONE
								: View.VISIBLE);
				tab.editButton
				.setText(FavoritesTab.hasDelButShow ? R.string.elp_notification_finish_text
						: R.string.elp_notification_edit_text);
			}
		}
		if (msg.what == FavoritesTab.DELETE_ITEM) {
			int position = msg.getData().getInt("position");
			// The item is marked Deleting before ItemDeleter animates that same item state on the
			// list.
			tab.adapter.getItemState(position).setState(
					ItemState.State.Deleting);
			new ItemDeleter(tab.listView, tab.adapter.getItemState(position))
					.startAnimation();
		}
	}

}
