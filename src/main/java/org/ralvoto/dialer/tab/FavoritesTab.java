/*
 * Lists the starred contacts and lets the user dial them, star a contact picked elsewhere, and
 * switch the list in and out of edit mode. onCreate builds the views and creates the
 * FavoritesTabHandler. It then creates the async query handler and a content observer, which is
 * given that handler, and registers the observer on the contacts URI. Last it starts the first
 * query through reFreshView. Row events reach FavoritesTabHandler as messages that call back into
 * this activity's package-private fields. The per-row delete state is kept in the static
 * hasDelButShow and in FavoritesListAdapter.statusMap.
 */
package org.ralvoto.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.FavoriteContentObserver;
import org.ralvoto.dialer.widget.FavoritesListAdapter;
import org.ralvoto.dialer.widget.FmListView;
import org.ralvoto.dialer7pro.R;

public class FavoritesTab extends MultiLanguageBaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * These are the what codes that FavoritesTabHandler.handleMessage checks.
	 */
	public static final int REFRESH_FAVORITE_LIST = 10001;
	public static final int REFRESH_BUTTON_SELECTED_STATUS = 10002;
	public static final int LISTVIEW_ITEAM_CLICKED = 10003;
	public static final int CHANGE_TITLE = 10004;
	public static final int DELETE_ITEM = 10005;

	FmListView listView;
	FavoritesListAdapter adapter;
	Context context;
	FavoritesTabHandler handler;
	private FavoriteContentObserver contentObserver;
	private TextView titleView;
	private AsyncQueryHandler queryHandler;

	List dataList = new ArrayList();

	Button addButton;
	Button editButton;
	/**
	 * showIcon is the edit-mode flag and is copied into the adapter. The two statics are shared by
	 * every instance of this activity and can be read from other classes.
	 */
	boolean showIcon = false;
	public static boolean hasDelButShow = false;
	public static int positionOfViewDelBut = -1;

	private final String[] PROJECTION = new String[] {
			ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.HAS_PHONE_NUMBER,
	};

	/**
	 * Builds the clause "starred =  1 ", so the query returns only starred contacts.
	 */
	private final String selection = ContactsContract.Contacts.STARRED
			+ " =  " + "1" + " ";

	/**
	 * A non-blank number is saved under the "dial_number" preference and called. A null or blank
	 * number shows a toast and still launches ACTION_CALL, but with a bare "tel:" URI.
	 */
	void callNumber(String number) {
		Uri uri = null;
		if (number != null && number.trim().length() != 0) {
			DialerUtils.setStringPref(getApplicationContext(), "dial_number",
					number);
			uri = Uri.parse("tel:" + number);
		} else {
			Toast.makeText(context, R.string.ed_error_nodata,
					2).show();
			uri = Uri.parse("tel:");
		}
		/* 调用拨号程序 */
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	void dialNumber(String number) {
		callNumber(number);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_tab_layout);

		context = this.getApplicationContext();
		handler = new FavoritesTabHandler(this);

		initLayout();

		// This must come before reFreshView, which uses queryHandler. The handler must already
		// exist when the observer is built.
		queryHandler = new FavoritesQueryHandler(this, getContentResolver());
		contentObserver = new FavoriteContentObserver(this.context, handler);
		// Passing true also reports changes under descendant URIs of individual contacts.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
				true, contentObserver);

		reFreshView();
	}

	public void initLayout() {
		addButton = (Button) this.findViewById(R.id.title_add_btn);
		addButton.setOnClickListener(this);
		editButton = (Button) this.findViewById(R.id.title_edit_btn);
		editButton.setOnClickListener(this);
		titleView = (TextView) this
				.findViewById(R.id.title_textview);
		titleView.setText(R.string.ed_favorites);

		listView = (FmListView) this.findViewById(R.id.listview_style1);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen drops edit mode if it or a delete button was showing, then
		// redraws. hasDelButShow itself is left unchanged here.
		if (adapter != null) {
			if (this.showIcon || this.hasDelButShow) {
				this.showIcon = false;
				adapter.setShowIcon(this.showIcon);
				adapter.setScreeningList(true);
				adapter.notifyDataSetChanged();
				addButton.setVisibility(this.showIcon ? View.GONE
						: View.VISIBLE);
				editButton
						.setText(this.showIcon ? R.string.elp_notification_finish_text
								: R.string.elp_notification_edit_text);
			}
		}

	}

	public void reFreshView() {
		Log.i("abc", "-------start query favorite");
		// Token 0 and a null cookie are passed, so there is nothing to tell queries apart. Results
		// go to FavoritesQueryHandler, sorted by the primary sort key with localized collation.
		queryHandler.startQuery(0, null, ContactsContract.Contacts.CONTENT_URI,
				PROJECTION, selection, null,
				ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
	}

	// Binds the loaded favorites to the list, creating the adapter on first use
	void showFavoritesList() {
		// The adapter is given the handler so rows can post messages back. The scroll listener is
		// attached once, together with the first adapter.
		if (adapter == null) {
			adapter = new FavoritesListAdapter(context, dataList, handler);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
		} else {
			adapter.setDataList(dataList);
		}
		adapter.setShowIcon(showIcon);
		adapter.setScreeningList(true);
		adapter.notifyDataSetChanged();
	}

	void updateFavoritesList() {
		showFavoritesList();
	}

	/** the list has no background of its own to hide */
	void hideListBackground() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_add_btn:
			// Request code 1 opens the picker. onActivityResult then stars whatever contact_id
			// comes back, without checking either the request code or the result code.
			Intent inten = new Intent();
			inten.setAction("org.ralvoto.contactlist.PICK_UP");
			startActivityForResult(inten, 1);
			break;
		case R.id.title_edit_btn:
			// The edit button has two roles. With no delete button showing it toggles edit mode.
			// Otherwise it closes every open delete button and leaves showIcon as it was.
			if (!hasDelButShow) {
				this.showIcon = !this.showIcon;
				addButton.setVisibility(this.showIcon ? View.GONE
						: View.VISIBLE);
				editButton
						.setText(this.showIcon ? R.string.elp_notification_finish_text
								: R.string.elp_notification_edit_text);
				if (adapter != null) {
					adapter.setShowIcon(this.showIcon);
					adapter.notifyDataSetChanged();
				}
			} else {
				hasDelButShow = false;

				// Each true entry is set back to false, and a REFRESH_BUTTON_SELECTED_STATUS
				// message with its position is queued. FavoritesTabHandler then resets the
				// matching visible row.
				for (Map.Entry<Integer, Boolean> e : FavoritesListAdapter.statusMap
						.entrySet()) {
					if(e.getValue()) {
						Message message = new Message();
						Bundle data = new Bundle();
						data.putInt("position", e.getKey());
						message.setData(data);
						FavoritesListAdapter.statusMap.put(e.getKey(), false);
						message.what = REFRESH_BUTTON_SELECTED_STATUS;
						handler.sendMessage(message);
					}
				}

				// showIcon is unchanged in this branch, so the buttons return to the state of the
				// current mode.
				addButton.setVisibility(!this.showIcon ? View.VISIBLE
						: View.GONE);
				editButton
						.setText(!this.showIcon ? R.string.elp_notification_edit_text
								: R.string.elp_notification_finish_text);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String contactId = data.getStringExtra("contact_id");
			Log.i("abc", "-----onActivityResult----contactId=" + contactId);
			if (contactId != null) {
				// Only the STARRED column is written. This method does not requery the list.
				updateFavoritesStatus(contactId, true);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (adapter != null) {
			// Runs on every scroll callback, not just when scrolling starts or stops.
			adapter.setScreeningList(true);
		}
		Log.i("abc", "----------listview scroll");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void dialAction(ContactItem contactItem) {
		// phoneNumbers holds the numbers joined by ':'. For "111:222" the menu array is [name,
		// "111", "222", separator, cancel]. With one number, or an empty string (which splits to
		// [""]), no menu is shown and callNumber gets result[0] directly. For "" that is the toast
		// branch.
		String result[] = contactItem.phoneNumbers.split(":");
		String resultPop[] = new String[result.length + 3];// name, numbers, separator and cancel
		resultPop[resultPop.length - 1] = getApplication().getResources().getString(R.string.cancel_button);
		resultPop[resultPop.length - 2] = getApplication().getResources().getString(R.string.transparent_separator);
		resultPop[0] = contactItem.name;
		for (int i = 1; i < resultPop.length - 2; i++) {
			resultPop[i] = result[i - 1];
		}
		if (result.length > 1) {
			IosLikeBottomPopupMenu menu = new IosLikeBottomPopupMenu(
					this, resultPop,
					new DialNumberMenuListener(this, resultPop));
			menu.show();
		} else {
			callNumber(result[0]);
		}
	}

	public void updateFavoritesStatus(String contactId, boolean setFav) {
		// A contactId that is not a decimal long makes parseLong throw NumberFormatException.
		Uri baseUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
		ContentValues values = new ContentValues();

		// setFav true writes 1 and false writes 0, which puts the contact into or out of the
		// starred selection used by reFreshView.
		if (setFav) {
			values.put(ContactsContract.Contacts.STARRED, 1);
		} else {
			values.put(ContactsContract.Contacts.STARRED, 0);
		}
		context.getContentResolver().update(baseUri, values, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is the counterpart of the registration in onCreate.
		getContentResolver().unregisterContentObserver(contentObserver);
	}

}
