/*
 * Supplies rows to a ListMenuWindow from one of three sources, checked in priority order:
 * ready-made views (itemViews), string resource ids (mTitleIds) or plain strings (mTitleNames).
 * When all three are null, each row comes from the window's mCallBack instead. Rows are inflated
 * from a layout looked up by name at runtime, and the text view of the row bound last is kept in
 * the window's static mTextView, which getItem returns for text menus. Outside callback mode,
 * FmPreferenceUtils then styles each row from its position, the total count and a value of 38.
 */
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
        // A positive itemCount overrides everything. Otherwise the count comes from mTitleNames
        // when itemViews and mTitleIds are both null, from mTitleIds when only itemViews is null,
        // and from itemViews otherwise. Example: itemCount 0, itemViews null and four ids in
        // mTitleIds give 4.
        return window.itemCount > 0 ? window.itemCount : (window.itemViews == null) && (window.mTitleIds == null) ? window.mTitleNames.length
                : (window.itemViews == null ? window.mTitleIds.length : window.itemViews.size());
    }

    @Override
    public final Object getItem(int position) {
        // For text menus this ignores position and returns the text view that getView bound most
        // recently.
        return window.itemViews == null ? ListMenuWindow.mTextView : window.itemViews.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if ((window.itemViews == null) && (window.mTitleIds == null)
                && (window.mTitleNames == null)) {
            if (window.mCallBack == null) {
                return null;
            }
            return window.mCallBack.getView(position, convertView, parent);
        } else {
            LinearLayout fmListMenuWindowItem;
            if (convertView == null) {
                // The layout and the ids are resolved by name through getIdentifier against the
                // app's package. Renaming fmlib_list_menu_window_item, tvItem or
                // listViewItemContainer therefore breaks only at runtime, not at compile time.
                fmListMenuWindowItem = (LinearLayout) window.layoutInflater.inflate(window.resource
                        .getIdentifier("fmlib_list_menu_window_item", "layout",
                                window.context.getPackageName()), null);
                convertView = fmListMenuWindowItem;
                ListMenuWindow.mTextView = (TextView) fmListMenuWindowItem.findViewById(window.resource
                        .getIdentifier("tvItem", "id", window.context.getPackageName()));
                // A newly inflated text row copies its text size from the static before_mTextView
                // when one is set. Recycled rows skip this and keep the size they already have.
                if ((window.itemViews == null) && (ListMenuWindow.before_mTextView != null)) {
                    ListMenuWindow.mTextView.setTextSize(ListMenuWindow.before_mTextView.getTextSize());
                }
            } else {
                fmListMenuWindowItem = (LinearLayout) convertView;
                convertView = fmListMenuWindowItem;

                // mTextView is overwritten on every bind, so it always points at the row most
                // recently returned, not at a particular position.
                ListMenuWindow.mTextView = ((TextView) fmListMenuWindowItem.findViewById(window.resource
                        .getIdentifier("tvItem", "id", window.context.getPackageName())));
            }
            if ((window.itemViews == null) && (window.mTitleIds == null)) {
                ListMenuWindow.mTextView.setVisibility(View.VISIBLE);
                ListMenuWindow.mTextView.setText(window.mTitleNames[position]);
            } else if (window.itemViews == null) {
                ListMenuWindow.mTextView.setVisibility(View.VISIBLE);
                ListMenuWindow.mTextView.setText(window.mTitleIds[position]);
            } else {

                ((LinearLayout) fmListMenuWindowItem.findViewById(window.resource
                        .getIdentifier(
                                "listViewItemContainer",
                                "id", window.context.getPackageName())))
                        .removeAllViews();

                // A view can have only one parent, so the item view is detached from its old
                // container before being added here. Calling removeAllViews on that old parent
                // also drops anything else it held.
                LinearLayout oldParent = (LinearLayout) ((View) (window.itemViews
                        .get(position)))
                        .getParent();
                if (oldParent != null)
                    oldParent.removeAllViews();

                View itemView = (View) window.itemViews.get(position);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                ((LinearLayout) fmListMenuWindowItem.findViewById(window.resource
                        .getIdentifier(
                                "listViewItemContainer",
                                "id", window.context.getPackageName()))).addView(itemView);

            }

            // Runs after the content is bound in all three data-source modes, with the full count
            // from getCount so the helper can tell where this position sits.
            FmPreferenceUtils.setItemBackgroundResourceAdnMinHeigth(
                    fmListMenuWindowItem,
                    position, getCount(), 38);
            return convertView;
        }
    }
}
