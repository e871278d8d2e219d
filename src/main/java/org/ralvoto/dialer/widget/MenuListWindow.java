/*
 * Wraps a MenuWindow whose content is a column of buttons, built either from plain strings or from
 * string resource ids, in one group or in two titled groups. Each constructor creates the
 * MenuWindow and then calls one init method, which picks a layout by item count, adds one inflated
 * button per item, and sets placement, content and background. Every button reports its clicks to
 * this object, so the abstract subclass's onClick handles all menu choices. Buttons are also kept
 * in order in a list for lookup by position.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * onClick is not implemented here, so each concrete subclass must supply it to react to any item
 * button.
 */
public abstract class MenuListWindow implements View.OnClickListener {
	private Resources resources;
    /**
     * Buttons in the order they were added, the first group before the second; getButtonById
     * indexes into this list.
     */
    private ArrayList buttons = new ArrayList();
    private Context context;
    /**
     * Only the single-group layouts look this up; in two-group mode it stays null, and
     * setTitle1(String) checks for that.
     */
    private View marginView;
    private LinearLayout layoutFirst;
    private TextView titleView1;
    private LinearLayout layoutSecond;
    private TextView titleView2;
    /**
     * One flag for the whole menu, not one per group, so only the very first button added gets the
     * "first" item layout.
     */
    private boolean firstItem = true;
    private Button cancelButton;
    private View rootView;
    private Typeface boldTypeface;

    MenuWindow menuWindow;

    /**
     * Each string becomes both the text and the tag of its button; the buttons get no view ids.
     */
    public MenuListWindow(Context ctx, int layoutId, String[] titles) {
        this.context = ctx;
		resources=ctx.getResources();
        this.menuWindow = new MenuWindow(ctx, layoutId);
        this.menuWindow.setOnKeyListener(null);
        this.initWithStrings(ctx, titles);
    }

    /**
     * A null secondIds gives one group whose buttons carry the string resource id as their view
     * id. The three-argument constructor, by contrast, tags its buttons with the resolved text.
     */
    public MenuListWindow(Context ctx, int layoutId, int[] buttonIds, int[] secondIds) {
        this.context = ctx;
		resources=ctx.getResources();
        this.menuWindow = new MenuWindow(ctx, layoutId);
        this.menuWindow.setOnKeyListener(null);
        if(secondIds == null) {
            this.initWithScrollIds(ctx, buttonIds);
        } else {
            this.initTwoGroups(ctx, buttonIds, secondIds);
        }

    }

    public MenuListWindow(Context ctx, int layoutId, int[] buttonIds) {
        this.context = ctx;
		resources=ctx.getResources();
        this.menuWindow = new MenuWindow(ctx, layoutId);
        this.menuWindow.setOnKeyListener(null);
        this.initWithIds(ctx, buttonIds);
    }
    /**
     * Same choice between one and two groups as the layout-id variant above, but the MenuWindow is
     * built around an existing view.
     */
    public MenuListWindow(Context ctx, View view, int[] buttonIds, int[] secondIds) {
        this.context = ctx;
		resources=ctx.getResources();
        this.menuWindow = new MenuWindow(ctx, view);
        this.menuWindow.setOnKeyListener(null);
        if(secondIds == null) {
            this.initWithScrollIds(ctx, buttonIds);
        } else {
            this.initTwoGroups(ctx, buttonIds, secondIds);
        }
    }
    /**
     * Layout and view names are looked up in the app's package at run time, so both candidate
     * layouts need views named menu_list_layout, menu_list_text and menu_list_btn_cancel.
     */
    private void initWithStrings(Context ctx, String[] myStrings) {
        this.boldTypeface =  BaseUtil.getBoldTypeface(ctx);
        int nSizes = myStrings.length;
        // Four or more titles switch to the scrolling layout: 4 titles pick
        // fmlib_menu_list_scroll_style, while 3 pick fmlib_menu_list_style1.
        if(nSizes > 3) {
            this.rootView = LayoutInflater.from(ctx).inflate(this.resources.getIdentifier("fmlib_menu_list_scroll_style", "layout",
                    this.context.getPackageName()), null);
        } else {
            this.rootView = LayoutInflater.from(ctx).inflate(this.resources.getIdentifier("fmlib_menu_list_style1", "layout",
                        this.context.getPackageName()), null);
        }

        this.layoutFirst = (LinearLayout)this.rootView.findViewById(this.resources.getIdentifier("menu_list_layout", "id",
                this.context.getPackageName()));
        this.marginView = this.rootView.findViewById(this.resources.getIdentifier("menu_list_margin", "id",
                this.context.getPackageName()));
        this.titleView1 = (TextView)this.rootView.findViewById(this.resources.getIdentifier("menu_list_text", "id",
                this.context.getPackageName()));
        this.cancelButton = (Button)this.rootView.findViewById(this.resources.getIdentifier("menu_list_btn_cancel", "id",
                this.context.getPackageName()));
        this.titleView1.setTypeface(this.boldTypeface);
        this.cancelButton.setTypeface(this.boldTypeface);
        // The cancel button gets a MenuListCloseListener, not this object, so the subclass's
        // onClick never sees it.
        this.cancelButton.setOnClickListener(new MenuListCloseListener(this));

        for(int i = 0; i < nSizes; ++i) {
            String title = myStrings[i];
            LinearLayout btnLayout;
            Button btn;
            if(this.firstItem) {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_first", "layout",
                        this.context.getPackageName()), null);
                // Both item layouts must have a Button as their first child, or this cast fails.
                btn = (Button)btnLayout.getChildAt(0);
                this.firstItem = false;
            } else {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_others", "layout",
                        this.context.getPackageName()), null);
                btn = (Button)btnLayout.getChildAt(0);
            }

            btn.setTypeface(this.boldTypeface);
            btn.setTag(title);
            btn.setText(title);
            btn.setOnClickListener(this);
            this.buttons.add(btn);
            this.layoutFirst.addView(btnLayout);
        }

        // Single-group menus sit at the bottom with the bottom background; a caller can still move
        // the window afterwards through setLacationInParent.
        this.setLacationInParent(MenuWindow.Location.SHOW_IN_BOTTOM);
        this.menuWindow.setContentView(this.rootView);
        this.menuWindow.setBackgroundResource(this.resources.getIdentifier("fmlib_bg_menu_list_bottom", "drawable",
                this.context.getPackageName()));
    }

    /**
     * Same layout choice and cancel handling as initWithStrings, with the item text taken from
     * string resources.
     */
    private void initWithIds(Context ctx, int[] buttonIds) {
        this.boldTypeface =  BaseUtil.getBoldTypeface(ctx);
        int nSizes = buttonIds.length;
        if(nSizes > 3) {
            this.rootView = LayoutInflater.from(ctx).inflate(this.resources.getIdentifier("fmlib_menu_list_scroll_style", "layout",
                    this.context.getPackageName()), null);
        } else {
            this.rootView = LayoutInflater.from(ctx).inflate(this.resources.getIdentifier("fmlib_menu_list_style1", "layout",
                    this.context.getPackageName()), null);
        }

        this.layoutFirst = (LinearLayout)this.rootView.findViewById(this.resources.getIdentifier("menu_list_layout", "id",
                this.context.getPackageName()));
        this.marginView = this.rootView.findViewById(this.resources.getIdentifier("menu_list_margin", "id",
                this.context.getPackageName()));
        this.titleView1 = (TextView)this.rootView.findViewById(this.resources.getIdentifier("menu_list_text", "id",
                this.context.getPackageName()));
        this.cancelButton = (Button)this.rootView.findViewById(this.resources.getIdentifier("menu_list_btn_cancel", "id",
                this.context.getPackageName()));
        this.titleView1.setTypeface(this.boldTypeface);
        this.cancelButton.setTypeface(this.boldTypeface);
        this.cancelButton.setOnClickListener(new MenuListCloseListener(this));

        for(int i = 0; i < buttonIds.length; ++i) {
            int buttonId = buttonIds[i];
            LinearLayout btnLayout;
            Button btn;
            if(this.firstItem) {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_first", "layout",
                        this.context.getPackageName()), null);
                btn = (Button)btnLayout.getChildAt(0);
                this.firstItem = false;
            } else {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_others", "layout",
                        this.context.getPackageName()), null);
                btn = (Button)btnLayout.getChildAt(0);
            }

            btn.setTypeface(this.boldTypeface);
            // getString resolves the id now, so the tag holds the text rather than the id, and
            // onClick can match buttons by comparing their tags with that text.
            btn.setTag(this.context.getString(buttonId));
            btn.setText(this.context.getString(buttonId));
            btn.setOnClickListener(this);
            this.buttons.add(btn);
            this.layoutFirst.addView(btnLayout);
        }

        this.setLacationInParent(MenuWindow.Location.SHOW_IN_BOTTOM);
        this.menuWindow.setContentView(this.rootView);
        this.menuWindow.setBackgroundResource(this.resources.getIdentifier("fmlib_bg_menu_list_bottom", "drawable",
                this.context.getPackageName()));
    }

    /**
     * Uses a higher threshold than the other single-group paths: six or more ids switch to
     * fmlib_menu_list_scroll_style1, so 5 ids still use fmlib_menu_list_style1.
     */
    private void initWithScrollIds(Context ctx, int[] buttonIds) {
        this.boldTypeface =  BaseUtil.getBoldTypeface(ctx);
        int nSizes = buttonIds.length;
        if(nSizes > 5) {
            this.rootView = LayoutInflater.from(ctx).inflate(this.resources.getIdentifier("fmlib_menu_list_scroll_style1", "layout",
                    this.context.getPackageName()), null);
        } else {
            this.rootView = LayoutInflater.from(ctx).inflate(this.resources.getIdentifier("fmlib_menu_list_style1", "layout",
                    this.context.getPackageName()), null);
        }

        this.layoutFirst = (LinearLayout)this.rootView.findViewById(this.resources.getIdentifier("menu_list_layout", "id",
                this.context.getPackageName()));
        this.marginView = this.rootView.findViewById(this.resources.getIdentifier("menu_list_margin", "id",
                this.context.getPackageName()));
        this.titleView1 = (TextView)this.rootView.findViewById(this.resources.getIdentifier("menu_list_text", "id",
                this.context.getPackageName()));
        this.cancelButton = (Button)this.rootView.findViewById(this.resources.getIdentifier("menu_list_btn_cancel", "id",
                this.context.getPackageName()));
        this.titleView1.setTypeface(this.boldTypeface);
        this.cancelButton.setTypeface(this.boldTypeface);
        this.cancelButton.setOnClickListener(new MenuListCloseListener(this));

        for(int i = 0; i < buttonIds.length; ++i) {
            int buttonId = buttonIds[i];
            LinearLayout btnLayout;
            Button btn;
            if(this.firstItem) {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_first", "layout",
                        this.context.getPackageName()), null);
                btn = (Button)btnLayout.getChildAt(0);
                this.firstItem = false;
            } else {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_others", "layout",
                        this.context.getPackageName()), null);
                btn = (Button)btnLayout.getChildAt(0);
            }

            btn.setTypeface(this.boldTypeface);
            // The string resource id doubles as the button's view id, so onClick can compare
            // getId() against the same ids that were passed in.
            btn.setId(buttonId);
            btn.setText(buttonId);
            btn.setOnClickListener(this);
            this.buttons.add(btn);
            this.layoutFirst.addView(btnLayout);
        }

        this.setLacationInParent(MenuWindow.Location.SHOW_IN_BOTTOM);
        this.menuWindow.setContentView(this.rootView);
        this.menuWindow.setBackgroundResource(this.resources.getIdentifier("fmlib_bg_menu_list_bottom", "drawable",
                this.context.getPackageName()));
    }

    /**
     * The style2 layout has no cancel button and no margin view, so cancelButton and marginView
     * stay null in this mode. Buttons are identified by their view ids, as in initWithScrollIds.
     */
    private void initTwoGroups(Context ctx, int[] group1, int[] group2) {
        this.boldTypeface =  BaseUtil.getBoldTypeface(ctx);
        this.rootView = LayoutInflater.from(ctx).inflate(this.resources.getIdentifier("fmlib_menu_list_style2", "layout",
                this.context.getPackageName()), null);
        this.layoutFirst = (LinearLayout)this.rootView.findViewById(this.resources.getIdentifier("menu_list_layout1", "id",
                this.context.getPackageName()));
        this.titleView1 = (TextView)this.rootView.findViewById(this.resources.getIdentifier("menu_list_text1", "id",
                this.context.getPackageName()));
        this.titleView1.setTypeface(this.boldTypeface);

        int i;
        for(i = 0; i < group1.length; ++i) {
            int buttonId = group1[i];
            LinearLayout btnLayout;
            Button btn;
            if(this.firstItem) {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_first", "layout",
                        this.context.getPackageName()), null);
                btn = (Button)btnLayout.getChildAt(0);
                this.firstItem = false;
            } else {
                btnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_others", "layout",
                        this.context.getPackageName()), null);
                btn = (Button)btnLayout.getChildAt(0);
            }

            btn.setTypeface(this.boldTypeface);
            btn.setId(buttonId);
            btn.setText(buttonId);
            btn.setOnClickListener(this);
            this.buttons.add(btn);
            this.layoutFirst.addView(btnLayout);
        }

        this.layoutSecond = (LinearLayout)this.rootView.findViewById(this.resources.getIdentifier("menu_list_layout2", "id",
                this.context.getPackageName()));
        this.titleView2 = (TextView)this.rootView.findViewById(this.resources.getIdentifier("menu_list_text2", "id",
                this.context.getPackageName()));
        this.titleView2.setTypeface(this.boldTypeface);

        // firstItem is already false after a non-empty first group, so every button of the second
        // group uses the "others" layout. For example, with group1 of 2 and group2 of 3, only
        // group1's first button uses the "first" layout.
        for(i = 0; i < group2.length; ++i) {
            int groupBtnId = group2[i];
            LinearLayout groupBtnLayout;
            Button groupBtn;
            if(this.firstItem) {
                groupBtnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_first", "layout",
                        this.context.getPackageName()), null);
                groupBtn = (Button)groupBtnLayout.getChildAt(0);
                this.firstItem = false;
            } else {
                groupBtnLayout = (LinearLayout)View.inflate(ctx, this.resources.getIdentifier("fmlib_menu_list_btn_others", "layout",
                        this.context.getPackageName()), null);
                groupBtn = (Button)groupBtnLayout.getChildAt(0);
            }

            groupBtn.setTypeface(this.boldTypeface);
            groupBtn.setId(groupBtnId);
            groupBtn.setText(groupBtnId);
            groupBtn.setOnClickListener(this);
            this.buttons.add(groupBtn);
            this.layoutSecond.addView(groupBtnLayout);
        }

        // Two-group menus sit at the top, with the matching top background.
        this.setLacationInParent(MenuWindow.Location.SHOW_IN_TOP);
        this.menuWindow.setContentView(this.rootView);
        this.menuWindow.setBackgroundResource(this.resources.getIdentifier("fmlib_bg_menu_list_top", "drawable",
                this.context.getPackageName()));
    }

    /**
     * Showing a title also hides the margin view, when the layout has one.
     */
    public void setTitle1(String title) {
        this.titleView1.setText(title);
        this.titleView1.setVisibility(View.VISIBLE);
        if(this.marginView != null) {
            this.marginView.setVisibility(View.GONE);
        }
    }

    /**
     * Only initTwoGroups sets titleView2, so both setTitle2 overloads need a menu built with a
     * non-null second group.
     */
    public void setTitle2(String title) {
        this.titleView2.setText(title);
        this.titleView2.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the String overload, this leaves marginView as it is.
     */
    public void setTitle1(int titleId) {
        this.titleView1.setText(titleId);
        this.titleView1.setVisibility(View.VISIBLE);
    }

    public void setTitle2(int titleId) {
        this.titleView2.setText(titleId);
        this.titleView2.setVisibility(View.VISIBLE);
    }

    public MenuWindow getMenuWindow() {
        return this.menuWindow;
    }

    public void setLacationInParent(MenuWindow.Location location) {
        this.menuWindow.setLacationInParent(location);
    }

    public void show() {
        this.menuWindow.show();
    }

    public void close() {
        this.menuWindow.close();
    }

    /**
     * Every init method assigns layoutFirst, so this returns layoutSecond only if the
     * menu_list_layout lookup found no view.
     */
    public LinearLayout getLayout() {
        return this.layoutFirst != null ? this.layoutFirst : this.layoutSecond;
    }

    /**
     * The argument is a position in the buttons list, not a view id. With group1 of 2 and group2
     * of 3, index 2 is the first button of the second group; an index past the end throws
     * IndexOutOfBoundsException.
     */
    public Button getButtonById(int index) {
        return(Button)this.buttons.get(index);
    }

    public boolean isShowing() {
        return this.menuWindow.isShowing();
    }

    public View getLayoutView() {
        return this.rootView;
    }
}
