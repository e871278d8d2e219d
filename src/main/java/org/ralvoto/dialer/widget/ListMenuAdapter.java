package org.ralvoto.dialer.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ListMenuAdapter extends BaseAdapter {
    final ListMenuWindow window;

    ListMenuAdapter(ListMenuWindow listMenuWindow) {
        this.window = listMenuWindow;
    }

    @Override
    public final int getCount() {
        return window.itemCount > 0 ? window.itemCount : (window.itemViews == null) && (window.itemTexts == null) ? window.itemNames.length
                : (window.itemViews == null ? window.itemTexts.length : window.itemViews.size());
    }

    @Override
    public final Object getItem(int position) {
        return window.itemViews == null ? ListMenuWindow.itemTextView : window.itemViews.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if ((window.itemViews == null) && (window.itemTexts == null)
                && (window.itemNames == null)) {
            if (window.customAdapter == null) {
                return null;
            }
            return window.customAdapter.getView(position, convertView, parent);
        } else {
            LinearLayout fmListMenuWindowItem;
            if (convertView == null) {
                fmListMenuWindowItem = (LinearLayout) window.inflater.inflate(window.resources
                        .getIdentifier("fmlib_list_menu_window_item", "layout",
                                window.context.getPackageName()), null);
                convertView = fmListMenuWindowItem;
                ListMenuWindow.itemTextView = (TextView) fmListMenuWindowItem.findViewById(window.resources
                        .getIdentifier("tvItem", "id", window.context.getPackageName()));
                if ((window.itemViews == null) && (ListMenuWindow.referenceTextView != null)) {
                    ListMenuWindow.itemTextView.setTextSize(ListMenuWindow.referenceTextView.getTextSize());
                }
            } else {
                fmListMenuWindowItem = (LinearLayout) convertView;
                convertView = fmListMenuWindowItem;

                ListMenuWindow.itemTextView = ((TextView) fmListMenuWindowItem.findViewById(window.resources
                        .getIdentifier("tvItem", "id", window.context.getPackageName())));
            }
            if ((window.itemViews == null) && (window.itemTexts == null)) {
                ListMenuWindow.itemTextView.setVisibility(View.VISIBLE);
                ListMenuWindow.itemTextView.setText(window.itemNames[position]);
            } else if (window.itemViews == null) {
                ListMenuWindow.itemTextView.setVisibility(View.VISIBLE);
                ListMenuWindow.itemTextView.setText(window.itemTexts[position]);
            } else {

                ((LinearLayout) fmListMenuWindowItem.findViewById(window.resources
                        .getIdentifier(
                                "listViewItemContainer",
                                "id", window.context.getPackageName())))
                        .removeAllViews();

                LinearLayout oldParent = (LinearLayout) ((View) (window.itemViews
                        .get(position)))
                        .getParent();
                if (oldParent != null)
                    oldParent.removeAllViews();

                View itemView = (View) window.itemViews.get(position);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                ((LinearLayout) fmListMenuWindowItem.findViewById(window.resources
                        .getIdentifier(
                                "listViewItemContainer",
                                "id", window.context.getPackageName()))).addView(itemView);

            }

            FmPreferenceUtils.setItemBackgroundResourceAdnMinHeigth(
                    fmListMenuWindowItem,
                    position, getCount(), 38);
            return convertView;
        }
    }
}
