/*
 * ListView for the call-log and favorites lists that carries out the deletion behind a removed row
 * and keeps its adapter for refreshing. onItemDelete decides by what the item holds. A contact is
 * unstarred through the contacts provider; otherwise the call-log rows for the item's ids are
 * deleted. Either way, the owning tab's static hasDelButShow flag is cleared.
 */
package org.ralvoto.dialer.widget;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import org.ralvoto.dialer.tab.CalllogTab;
import org.ralvoto.dialer.tab.FavoritesTab;

/**
 *通话记录滑动效果
 */
public class FmListView extends ListView {
	
	private final Context context;
	/**
	 * Set only through setAdapter; null until then.
	 */
	private BaseAdapter adapter;
	
	public FmListView(Context context) {
		super(context);
		this.context = context;
	}

	public FmListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public FmListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * 消除item动画
	 */
	public void startDeleteAnimation(){
		
	}
	
	/**
	 * item移除
	 * @param item
	 */
	public void onItemDelete(ItemState item){
		// A person takes precedence over a call-log bean. With neither present, nothing is changed
		// and no flag is cleared. contactId must be a numeric string for Long.parseLong.
		if( item.getmPerson() != null ){
			/*
			 * 删除收藏
			 */
				Uri starContactUri = ContentUris.withAppendedId(
						 ContactsContract.Contacts.CONTENT_URI, Long.parseLong(item.getmPerson().contactId));
				// Setting STARRED to 0 removes the contact from favorites without deleting the
				// contact.
				ContentValues values = new ContentValues();
				values.put(ContactsContract.Contacts.STARRED, 0);
				context.getContentResolver().update(starContactUri, values, null, null);	
				FavoritesTab.hasDelButShow = false;
	    } else if( item.getmCallLogBean() != null ){
	    	//拨号记录删除
	    	deleteCallLog(item.getmCallLogBean().getIds());
	    }
	}
	
	public void deleteCallLog(List<Integer> ids){
	       // One provider delete per id, each filtered by _id. An empty list deletes nothing but
	       // still clears the flag.
	       for(int id : ids){
		      String where = "_id = " + id;            
  		      context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, null);
	       }
	       CalllogTab.hasDelButShow = false;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast requires a BaseAdapter; any other ListAdapter throws ClassCastException here.
		this.adapter = (BaseAdapter)adapter;
		super.setAdapter(adapter);
	}
	
	/**
	 * 通知刷新列表
	 */
	public void notifyDataSetChanged(){
		 // Valid only after setAdapter, since adapter is null before that.
		 adapter.notifyDataSetChanged();
	}
}
