/*
 * Shows the app hub list from a cursor and adds one footer row after the cursor rows. Cursor rows
 * use the download-item layout and are filled from fixed column positions, including status and
 * progress. The footer uses the plain item layout with a fixed title, icon and the default APK
 * URL. Row icons are loaded through the shared AppDownloadManager.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import org.ralvoto.apphelper.DrawableRes;
import org.ralvoto.apphelper.LayoutRes;
import org.ralvoto.apphelper.StringRes;

/**
 * The Cursor Adapter.
 * 
 */
public final class AppHubAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Cursor cursor;
	private String defaultApkUrl;
	private int textColor;

	public AppHubAdapter(final Context context, final Cursor cursor, final String defaultApkUrl, final int textColor) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cursor = cursor;
		this.defaultApkUrl = defaultApkUrl;
		this.textColor = textColor;
	}

	@Override
	public final int getCount() {
		// A null cursor still yields one row, the footer; 5 cursor rows give a count of 6.
		return (cursor != null) ? cursor.getCount() + 1 : 1;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	// the apps' rows have a download button, the footer has none
	@Override
	public final int getItemViewType(final int position) {
		// The last position is the footer, type 1. With a count of 6, position 5 is the footer and
		// positions 0 to 4 are type 0.
		return (position == getCount() - 1) ? 1 : 0;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		View view;
		if (convertView == null) {
			// ListView recycles views per type, so a convertView already has the layout that
			// matches its row type.
			view = inflater.inflate((getItemViewType(position) == 0) ? LayoutRes.downloadItemLayout : LayoutRes.appHubItemLayout, null);
		} else {
			view = convertView;
		}

		if (textColor != 0) {
			((AppHubItem) view).setTextColor(textColor);
		}

		// With a null cursor, every position takes the footer branch. Otherwise only position
		// getCount() of the cursor does.
		if (cursor != null && position != cursor.getCount()) {
			// The column positions below follow the apphub CREATE TABLE order, for example 3 name,
			// 10 apk_url, 13 status and 17 total_bytes, so the cursor must select all columns in
			// that order.
			cursor.moveToPosition(position);

			((AppHubItem) view).setTitle(cursor.getString(3));
			((AppHubItem) view).setIconUrl(cursor.getString(6));
			((AppHubItem) view).setApkUrl(cursor.getString(10));
			((AppHubItem) view).setShortDesc(cursor.getString(4));
			((AppHubItem) view).setDescEnabled(true);
			((MyDownloadAppHubItem) view).setPackageName(cursor.getString(2));
			((MyDownloadAppHubItem) view).setStatus(cursor.getInt(13));
			final ProgressBar progressBar = ((MyDownloadAppHubItem) view).getProgressBar();
			// The bar's maximum is total_bytes and its value is process. The bar is shown only
			// while status is 4 or 2.
			progressBar.setMax(cursor.getInt(17));
			progressBar.setProgress(cursor.getInt(14));
			progressBar.setVisibility((cursor.getInt(13) == 4 || cursor.getInt(13) == 2) ? View.VISIBLE : View.GONE);

			// The icon URL set just above is what the shared image loader uses to fill this row's
			// icon view.
			final AppDownloadManager am = AppDownloadManager.getInstance(this.context);
			am.loadIcon(((AppHubItem) view).getIconUrl(), ((AppHubItem) view).getImageView());
		} else {
			((AppHubItem) view).setTitle(context.getString(StringRes.footerItemTitle));
			((AppHubItem) view).setIcon(DrawableRes.emptyIcon);
			((AppHubItem) view).setApkUrl(defaultApkUrl);

			((AppHubItem) view).setDescEnabled(false);
		}
		return view;
	}
}
