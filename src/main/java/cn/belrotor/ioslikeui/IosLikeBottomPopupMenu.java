/*
 * Shows a list of menu entries in an AlertDialog that slides in at the bottom of the screen. Each
 * constructor builds a PopupMenuAdapter from either long ids or strings, hands this menu to it,
 * and keeps the context and click listener. show() puts the adapter and listener into a new
 * dialog, removes the list dividers and the selection highlight, and sizes the window.
 */
package cn.belrotor.ioslikeui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import cn.belrotor.ioslikeui.display.FontLoader;

public class IosLikeBottomPopupMenu{
	private PopupMenuAdapter adapter = null;
	private OnClickListener listener = null;
	private Context context = null;
	String title = null;
	int titleColor;
	
	public IosLikeBottomPopupMenu(Context context, long[] ids, OnClickListener listener){
		adapter = new PopupMenuAdapter(this, context, ids);
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * actionColor goes only to the adapter, and the menu itself does not keep it.
	 */
	public IosLikeBottomPopupMenu(Context context, long[] ids, OnClickListener listener, int actionColor){
		adapter = new PopupMenuAdapter(this, context, ids, actionColor);
		this.context = context;
		this.listener = listener;
	}
	
	public IosLikeBottomPopupMenu(Context context, long[] ids, OnClickListener listener, String title){
		adapter = new PopupMenuAdapter(this, context, ids);
		this.context = context;
		this.listener = listener;
		this.title = title;
	}
	
	public IosLikeBottomPopupMenu(Context context, String[] texts, OnClickListener listener){
		adapter = new PopupMenuAdapter(this, context, texts);
		this.context = context;
		this.listener = listener;
	}
	
	public void show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Taps go straight to the caller's listener along with the index of the tapped entry.
		builder.setAdapter(adapter, listener);  
		AlertDialog dialog = builder.create();
		ListView listView = dialog.getListView();
		listView.setDividerHeight(0);  
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.transparent_separator);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        
        window.setWindowAnimations(R.style.mystyle);
        lp.gravity = Gravity.BOTTOM;
        
		dialog.show();
		// The width is FontLoader.getShortSide(context) and the height wraps the content; this is
		// set after dialog.show(), once the window is showing.
		window.setLayout(FontLoader.getShortSide(context), LayoutParams.WRAP_CONTENT);
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}
	
}
