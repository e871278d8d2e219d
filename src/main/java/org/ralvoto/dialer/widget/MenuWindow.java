package org.ralvoto.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.ralvoto.dialer7pro.R;

/** A menu that pops up over the bottom (or top) of an activity's window. */
public class MenuWindow {
	protected Context context;
	protected LayoutInflater layoutInflater;
	int gravity = Gravity.BOTTOM;
	boolean closeOnMenuKey = false;
	PopupWindow.OnDismissListener onDismissListener;
	private final View parent;
	private final PopupWindow popupWindow;
	private View.OnKeyListener keyListener;

	/** the window shows over the activity that the context is; parentId names its parent view there */
	public MenuWindow(Context context, int parentId) {
		this(context, ((Activity) context).getWindow().getDecorView().findViewById(parentId));
	}

	public MenuWindow(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		layoutInflater = LayoutInflater.from(context);
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mystyle);
		popupWindow.setOnDismissListener(new MenuWindowDismissListener(this));
		keyListener = new MenuWindowKeyListener(this);
	}

	public void setContentView(View view) {
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(keyListener);
		popupWindow.setContentView(view);
	}

	public void setBackgroundResource(int resId) {
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(resId));
	}

	/** null restores the default: the menu key closes the menu */
	public void setOnKeyListener(View.OnKeyListener listener) {
		keyListener = listener == null ? new MenuWindowKeyListener(this) : listener;
		if (popupWindow.getContentView() != null) {
			popupWindow.getContentView().setOnKeyListener(keyListener);
		}
	}

	public void setLacationInParent(Location location) {
		gravity = location == Location.SHOW_IN_TOP ? Gravity.TOP : Gravity.BOTTOM;
	}

	public void show() {
		View anchor = parent != null ? parent : ((Activity) context).getWindow().getDecorView();
		popupWindow.showAtLocation(anchor, gravity, 0, 0);
	}

	public void close() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public enum Location {
		SHOW_IN_BOTTOM, SHOW_IN_TOP
	}
}
