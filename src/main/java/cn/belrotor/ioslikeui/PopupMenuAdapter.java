package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belrotor.ioslikeui.display.FontLoader;

/**
 * Rows of the bottom action sheet: the title first, then the actions, a
 * transparent gap and Cancel last. An item's id is its string id, which the
 * sheet's listeners compare.
 */
class PopupMenuAdapter extends BaseAdapter {

	private static final int TITLE_COLOR = Color.rgb(143, 142, 148);

	private final IosLikeBottomPopupMenu menu;
	private final Context context;
	private final long[] ids;
	private final String[] texts;
	private final int actionColor;

	PopupMenuAdapter(IosLikeBottomPopupMenu menu, Context context, long[] ids) {
		this(menu, context, ids, context.getResources().getColor(R.color.ios_navigation_bar_text_color));
	}

	/** actionColor: the colour of the actions, e.g. red for a destructive one */
	PopupMenuAdapter(IosLikeBottomPopupMenu menu, Context context, long[] ids, int actionColor) {
		this.menu = menu;
		this.context = context;
		this.ids = ids;
		this.texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = context.getString((int) ids[i]);
		}
		this.actionColor = actionColor;
	}

	PopupMenuAdapter(IosLikeBottomPopupMenu menu, Context context, String[] texts) {
		this.menu = menu;
		this.context = context;
		this.ids = new long[texts.length];
		for (int i = 0; i < texts.length; i++) {
			ids[i] = i;
		}
		this.texts = texts;
		this.actionColor = context.getResources().getColor(R.color.ios_navigation_bar_text_color);
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return ids[position];
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 0 && position != texts.length - 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = new TextView(context);
		int rowHeight = FontLoader.designToPixels(context, 88);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontLoader.designToPixels(context, 36));
		row.setTypeface(FontLoader.getRegularTypeface(context));
		row.setBackgroundResource(R.drawable.bottom_popup_menu_item_bg);
		row.setTextColor(actionColor);
		row.setText(texts[position]);
		if (position == 0) {
			if (menu.title != null) {
				row.setText(menu.title);
			}
			row.setTextColor(menu.titleColor != 0 ? menu.titleColor : TITLE_COLOR);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontLoader.designToPixels(context, 26));
		} else if (position == texts.length - 2) {
			row.setText(null);
			row.setBackgroundResource(R.drawable.transparent_separator);
			rowHeight = FontLoader.designToPixels(context, 16);
		} else if (position == texts.length - 1) {
			row.setTextColor(context.getResources().getColor(R.color.ios_navigation_bar_text_color));
			row.setTypeface(row.getTypeface(), Typeface.BOLD);
		}
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
		return row;
	}
}
