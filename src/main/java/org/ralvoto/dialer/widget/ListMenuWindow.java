/*
 * Shows a pop-up list menu inside the MenuWindow it extends, filling a ListView from one of four
 * title sources: a string-array resource paired with a per-row callback, a list of CharSequence
 * titles, an array of string resource ids, or a string array loaded at construction. Each
 * constructor stores its source and then calls initList, which inflates the menu layout, installs
 * the inner adapter and sizes the list. Unless scrolling has been turned on, the list gets a fixed
 * height equal to the summed heights of all its rows. The static mTextView is shared by every
 * instance and points at the text view of whichever row was bound most recently.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListMenuWindow extends MenuWindow {
    private ListView mListView;
    private Button mCancelButton;
    /**
     * Used only together with mCallBack; when both are set they win over every other title source
     * in getCount and getView.
     */
    int mMenuResId;
    String[] mTitleNames;
    /**
     * String resource ids; each row resolves its id through TextView.setText(int).
     */
    int[] mTitleIds;
    /**
     * Each element is cast to CharSequence when its row is bound, so anything else throws
     * ClassCastException.
     */
    ArrayList mTitles;
    ListMenuWindowListener mCallBack;
    /**
     * Stays false until setCanSroll is called, so the sizing done in initList always measures the
     * rows.
     */
    private boolean mScroll;
    private ListMenuAdapter mAdapter;
    Resources resource;
    /**
     * Only the five-argument layout constructor sets this before initList runs; every other
     * constructor gives the cancel button a null listener.
     */
    private View.OnClickListener mCancelClick;
    /**
     * Static, so it is shared across instances: each getView call overwrites it with the text view
     * of the row just bound.
     */
    static TextView mTextView;
    static TextView before_mTextView;
    // views as menu items and a fixed item count, read by the top-level ListMenuAdapter
    ArrayList itemViews;
    int itemCount;

    /**
     * Every constructor passes the window content to the superclass, stores one title source and
     * only then calls initList, because the adapter reads that source to count and size its rows.
     */
    public ListMenuWindow(Context context, View view, ArrayList titles, AdapterView.OnItemClickListener clickListener) {
        super(context, view);
        resource = context.getResources();
        mTitles = titles;
        initList(clickListener);
    }

    public ListMenuWindow(Context context, int layoutId, ArrayList titles, AdapterView.OnItemClickListener clickListener) {
        super(context, layoutId);
        resource = context.getResources();
        mTitles = titles;
        initList(clickListener);
    }

    /**
     * The cancel listener must be stored before initList, which attaches it to the cancel button
     * straight away.
     */
    public ListMenuWindow(Context context, int layoutId, ArrayList titles, AdapterView.OnItemClickListener clickListener, View.OnClickListener cancelClick) {
        super(context, layoutId);
        resource = context.getResources();
        mTitles = titles;
        mCancelClick = cancelClick;
        initList(clickListener);
    }

    public ListMenuWindow(Context context, View view, int menuId, ListMenuWindowListener listener, AdapterView.OnItemClickListener clickListener) {
        super(context, view);
        resource = context.getResources();
        mMenuResId = menuId;
        mCallBack = listener;
        initList(clickListener);
    }

    public ListMenuWindow(Context context, int layoutId, int menuId, ListMenuWindowListener listener, AdapterView.OnItemClickListener clickListener) {
        super(context, layoutId);
        resource = context.getResources();
        mMenuResId = menuId;
        mCallBack = listener;
        initList(clickListener);
    }

    public ListMenuWindow(Context context, View view, int[] titleids, AdapterView.OnItemClickListener clickListener) {
        super(context, view);
        resource = context.getResources();
        mTitleIds = titleids;
        initList(clickListener);
    }

    public ListMenuWindow(Context context, int layoutId, int[] titleids, AdapterView.OnItemClickListener clickListener) {
        super(context, layoutId);
        resource = context.getResources();
        mTitleIds = titleids;
        initList(clickListener);
    }

    /**
     * The int here names a string-array resource, whose strings are copied into mTitleNames at
     * once, unlike the int[] constructors, whose ids are resolved per row.
     */
    public ListMenuWindow(Context context, View view, int arrayId, AdapterView.OnItemClickListener clickListener) {
        super(context, view);
        resource = context.getResources();
        mTitleNames = context.getResources().getStringArray(arrayId);
        initList(clickListener);
    }

    public ListMenuWindow(Context context, int layoutId, int arrayId, AdapterView.OnItemClickListener clickListener) {
        super(context, layoutId);
        resource = context.getResources();
        mTitleNames = context.getResources().getStringArray(arrayId);
        initList(clickListener);
    }

    /**
     * Looks up the layout and the view ids by name in the app's package at run time, so
     * fmlib_list_menu_window needs a ListView named listView and a Button named menu_btn_cancel.
     * The adapter is set before updateListHeight, which asks it for the count and for every row.
     */
    private void initList(AdapterView.OnItemClickListener clickListener) {
        LinearLayout menu = (LinearLayout) layoutInflater.inflate(resource.getIdentifier(
                "fmlib_list_menu_window", "layout", context.getPackageName()), null);
        mListView = (ListView) menu.findViewById(resource.getIdentifier("listView", "id", context.getPackageName()));
        FmPreferenceUtils.setListViewStyle(context, mListView, false);
        mCancelButton = (Button) menu.findViewById(resource.getIdentifier("menu_btn_cancel", "id", context.getPackageName()));
        mCancelButton.setOnClickListener(mCancelClick);
        this.setContentView(menu);
        mAdapter = new ListMenuAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(clickListener);
        // Binding row 0 sets the shared mTextView; the measuring pass that follows binds every row
        // again, so mTextView ends on the last row.
        if (mAdapter.getCount() > 0) {
            mAdapter.getView(0, null, null);
        }
        updateListHeight(mListView);
    }

    public void setAlertListBg(int resId) {
        mListView.setBackgroundResource(resId);
    }

    /**
     * Replaces the listener passed to the constructor; the list keeps only one.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mListView.setOnItemClickListener(listener);
    }

    /**
     * In scroll mode the list fills its parent; otherwise the height is the sum of the rows'
     * unconstrained measured heights, plus one divider per gap, plus the top padding once per row.
     * Example: 3 rows of 48 px, a 1 px divider and 4 px top padding give 144 + 2 + 12 = 158 px.
     */
    private void updateListHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (mScroll) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            int totalHeight = 0;

            for (int i = 0; i < mAdapter.getCount(); i++) {
                View listItem = mAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }

            int nPadding = listView.getPaddingTop();
            int nDividers = (int) (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            totalHeight += nDividers;
            totalHeight += nPadding * mAdapter.getCount();

            params.height = totalHeight;
        }

        listView.setLayoutParams(params);
    }

    /**
     * Copies the current value into before_mTextView before returning it. Because both fields are
     * static, the result may belong to another instance's list.
     */
    public TextView getItemTextView(){
    	before_mTextView = mTextView;
    	return mTextView;
    }
    /**
     * Call this after the title source changes size so that the fixed height follows the new row
     * count.
     */
    public void refresh() {
        updateListHeight(mListView);
    }

    /**
     * Recomputes the height at once: true switches to MATCH_PARENT, and false measures the rows
     * again.
     */
    public void setCanSroll(boolean isScroll) {
        mScroll = isScroll;
        updateListHeight(mListView);
    }

    /**
     * Changes the existing layout params without calling setLayoutParams; a later refresh or
     * setCanSroll replaces this height.
     */
    public void setListViewHeight(int height) {
        mListView.getLayoutParams().height = height;
    }

    private class ListMenuAdapter extends BaseAdapter {

        public ListMenuAdapter(){
        	super();
        }
        @Override
        public int getCount() {
            // Checked in this order, so the menu array with its callback wins, then mTitles, then
            // mTitleIds, then mTitleNames; with no source the list is empty. The array resource is
            // read again on every call.
            if (mMenuResId != 0 && mCallBack != null) {
                String[] menuText = context.getResources().getStringArray(mMenuResId);
                return menuText.length;
            } else if (null != mTitles) {
                return mTitles.size();
            } else if (null != mTitleIds) {
                return mTitleIds.length;
            } else if (null != mTitleNames) {
                return mTitleNames.length;
            } else {
                return 0;
            }
        }

        /**
         * No item objects or ids are exposed, so click listeners must work from the position
         * argument; the id they receive is always 0.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
               
                LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(resource.getIdentifier("fmlib_list_menu_item", "layout", context.getPackageName()), null);
                // LinearLayout.LayoutParams extends MarginLayoutParams, which makes the margin
                // cast below valid.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                linearLayout.setLayoutParams(lp);
                holder.mTextView = (TextView) linearLayout.findViewById(resource.getIdentifier("itemname", "id", context.getPackageName()));
                ((ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams())
                        .setMargins(0, 0, 0, 0);

                linearLayout.setTag(holder);
                convertView = linearLayout;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            mTextView = holder.mTextView;
            // a recycled row takes the style of the position it shows now
            if (position == getCount() - 1) {
                FmPreferenceUtils.setListViewItemStyle(context, convertView, 2, false);
            } else {
                FmPreferenceUtils.setListViewItemStyle(context, convertView, 0, false);
            }
            if(position>0){
                holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().
                        getDimension(resource.getIdentifier("font_setting", "dimen", context.getPackageName())));
                holder.mTextView.setTextColor(context.getResources().getColorStateList(
                        resource.getIdentifier("afh_setting_text_color", "color", context.getPackageName())));}
            else{

                holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().
                        getDimension(resource.getIdentifier("font_setting_exception", "dimen", context.getPackageName())));
                holder.mTextView.setTextColor(context.getResources().getColorStateList(
                        resource.getIdentifier("afh_setting_text_color_exception", "color", context.getPackageName())));

            }

            // The text is set first and the callback then receives the filled row; the view it
            // returns is the one the list shows.
            if (mMenuResId != 0 && mCallBack != null) {
                String[] menuText = context.getResources().getStringArray(mMenuResId);
                holder.mTextView.setText(menuText[position]);
                convertView = mCallBack.getView(position, convertView, parent);
            } else if (null != mTitles) {
            	
                holder.mTextView.setText((CharSequence) mTitles.get(position));
            } else if (null != mTitleIds) {
                holder.mTextView.setText(mTitleIds[position]);
            } else if (null != mTitleNames) {
                holder.mTextView.setText(mTitleNames[position]);
            }

            return convertView;
        }

        class ViewHolder {
            TextView mTextView;
        }
    }

    /**
     * Later recycling reads a ViewHolder from the returned view's tag, so the callback must return
     * a view that carries one; returning convertView does.
     */
    public interface ListMenuWindowListener {
        View getView(int position, View convertView, ViewGroup parent);
    }
}
