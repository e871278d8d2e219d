/*
 * Shows the device call log as a list with "all" and "missed" views, edit and swipe-delete modes,
 * and a clear-all popup. onCreate wires the buttons, starts an asynchronous query and registers
 * observers for the call log and contacts, whose notifications go to the message handler. Query
 * results reach handleQueryResult, which merges rows into the shared callLogList and
 * missedCallList. Those lists then feed the single adapter through setListData, and
 * updateButtonStatus syncs the buttons and broadcasts the missed-call count. The tab, edit-mode
 * and swipe-delete flags decide which list the adapter shows and how the edit and clear buttons
 * behave.
 */
package org.ralvoto.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.CallLogEntry;
import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer.widget.CallLogContentObserver;
import org.ralvoto.dialer.widget.ContactContentObserver;
import org.ralvoto.dialer.widget.FmCallLogAdapter;
import org.ralvoto.dialer.widget.FmListView;
import org.ralvoto.dialer7pro.R;

public class CalllogTab extends MultiLanguageBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private final boolean isDisabled = false;
	
	private Button clearButton;
	private Button allButton;
	private Button missedButton;
	Button editButton;

	/**
	 * Created only in onCreate, so every method that touches the list assumes onCreate has already
	 * run.
	 */
	FmListView listView;
	/**
	 * Stays null until the first non-empty query result reaches setListData, which is why the
	 * other methods null-check it.
	 */
	FmCallLogAdapter adapter;

	AsyncQueryHandler queryHandler;



	/**
	 * Holds only missed-type entries. Each one is the same object that also sits in callLogList.
	 */
	List missedCallList;
	List callLogList;

	Context context;
	/**
	 * When true, rows show their selection icons and the clear button is visible.
	 */
	boolean editMode = false;
	/**
	 * True means the adapter shows callLogList and false means it shows missedCallList;
	 * updateTabSelection mirrors it onto the two buttons.
	 */
	boolean allTabSelected = true;
	CallLogMessageHandler handler;
	//添加监听器
	private CallLogContentObserver callLogObserver;//监听通话记录看的变化
	private ContactContentObserver contactObserver;//监听联系人的变化
	
	public static final int REFRESH_Call_Log_LIST = 10011;
	public static final int REFRESH_BUTTON_SELECTED_STATUS = 10012;
	public static final int LISTVIEW_ITEAM_CLICKED = 10013;
	public static final int CHANGE_TITLE = 10014;
	public static final int REFRESH_NAME = 10015;
	public static final int REFRESH_CALL_LOG_NAME_FROM_CONTACT = 10016;//根据联系人数据库的变化，更新当前界面的数据
	public static final int DELETE_ITEM = 11005;

	/**
	 * Static, so one value is shared by every instance. When true, the edit button acts as the
	 * finish button for the open swipe-delete row instead of toggling edit mode.
	 */
	public static boolean hasDelButShow = false;
	public static int positionOfViewDelBut = -1; 

	public static final int WEEKDAYS = 7;
	/**
	 * Replaced in onCreate by the localized week array, so its size is whatever that resource
	 * holds.
	 */
	public static String[] WEEK = new String[WEEKDAYS];

	/**
	 * handleQueryResult reads columns by index, so this order is load-bearing: 0 id, 1 number, 2
	 * cached name, 3 type, 4 duration, 5 date, 6 cached number type, 7 new flag.
	 */
	public static final String[] CALL_LOG_PROJECTION = new String[] {
		CallLog.Calls._ID, CallLog.Calls.NUMBER, 
		CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, 
		CallLog.Calls.DURATION, CallLog.Calls.DATE,
		CallLog.Calls.CACHED_NUMBER_TYPE,CallLog.Calls.NEW };

	// 处理查询结果：相邻的同号码同类型记录合并为一条，并填充全部与未接来电列表
	static void handleQueryResult(CalllogTab tab, Cursor cursor) {
		// A query with no rows falls through to the else branch, which empties the list shown by
		// an existing adapter and leaves edit mode.
		if (cursor != null && cursor.getCount() > 0) {
			// The activity manages the cursor, so only the empty cursor is closed explicitly
			// below.
			tab.startManagingCursor(cursor);
			String lastNumber = "";
			CallLogEntry entry = null;
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				int type = cursor.getInt(3);
				// Consecutive rows with the same number and type collapse into one entry. For
				// example, rows A missed, A missed, B incoming give two entries: A, counted up
				// once and holding both ids, then B.
				if (entry != null && TextUtils.equals(lastNumber, number) && type == entry.getType()) {
					entry.setCount(entry.getCount() + 1);
					entry.addId(Integer.valueOf(cursor.getInt(0)));
					continue;
				}
				entry = new CallLogEntry();
				entry.setNumber(number);
				entry.addId(Integer.valueOf(cursor.getInt(0)));
				entry.setName(cursor.getString(2));
				entry.setType(Integer.valueOf(cursor.getInt(3)).intValue());
				entry.setDuration(Integer.valueOf(cursor.getInt(4)));
				entry.setDate(Long.valueOf(cursor.getLong(5)));
				entry.setNumberType(cursor.getInt(6));
				tab.callLogList.add(entry);
				if (CallLog.Calls.MISSED_TYPE == entry.getType()) {
					// A new (unread) missed call marks every new missed row as read with update
					// token 11004 and switches the view to the missed tab. This can run once per
					// such row.
					if (1 == cursor.getInt(7)) {
						// 将新的未接来电标记为已读，并切换到未接来电界面
						ContentValues values = new ContentValues();
						values.put(CallLog.Calls.NEW, "0");
						String[] selectionArgs = {"1", Integer.toString(CallLog.Calls.MISSED_TYPE)};
						tab.queryHandler.startUpdate(11004, null, CallLog.Calls.CONTENT_URI, values,
								"new = ? AND type = ?", selectionArgs);
						tab.allTabSelected = false;
						tab.updateTabSelection();
					}
					tab.missedCallList.add(entry);
				}
				lastNumber = number;
			}
			// Here the lists hold the merged entries, and whichever one matches the selected tab
			// is handed to the adapter.
			if (tab.callLogList.size() > 0 && tab.allTabSelected) {
				tab.setListData(tab.callLogList);
			} else if (!tab.allTabSelected) {
				tab.setListData(tab.missedCallList);
			}
		} else if (tab.adapter != null) {
			if (tab.callLogList == null) {
				tab.callLogList = new ArrayList<>();
			} else {
				tab.callLogList.clear();
			}
			tab.adapter.setDataList(tab.callLogList);
			tab.adapter.notifyDataSetChanged();
			tab.editMode = false;
			tab.adapter.setShowIcon(tab.editMode);
		}
		if (cursor != null && cursor.getCount() == 0) {
			cursor.close();
		}
		tab.updateButtonStatus();
	}

	final void updateCallLogs(Cursor cursor) {
		handleQueryResult(this, cursor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_tab_layout);

		context = getApplicationContext();
		handler = new CallLogMessageHandler(this);
		WEEK = context.getResources().getStringArray(R.array.week);
		
		clearButton = (Button) findViewById(R.id.btn_clear);
		allButton = (Button) findViewById(R.id.btn_all_calllog);
		missedButton = (Button) findViewById(R.id.btn_missed_calllog);
		editButton = (Button) findViewById(R.id.btn_calllog_edit);
		listView = (FmListView) findViewById(R.id.lv_call_log);
		listView.setCacheColorHint(0000);

		allButton.setSelected(allTabSelected);
		allButton.setOnClickListener(this);
		missedButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		editButton.setOnClickListener(this);

		listView.setOnItemClickListener(this);

		queryHandler = new CallLogQueryHandler(this, getContentResolver());
		callLogObserver = new CallLogContentObserver(context,handler);
		contactObserver = new ContactContentObserver(context, handler);
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
		// Token 11002 asks for the short, 30-row initial query.
		reFreshData(11002);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 主程序退出时候注销contentObserver
		getContentResolver()
		.unregisterContentObserver(callLogObserver);
		getContentResolver()
		.unregisterContentObserver(contactObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning to the screen drops edit mode and any swipe-delete state so stale selection
		// icons are not shown.
		if(adapter!=null && (editMode || hasDelButShow)) {
			// 情况状态，使滑动删除状态还原
			editMode = false;
			adapter.setShowIcon(editMode);
			adapter.setScreeningList(true);
			adapter.notifyDataSetChanged();
			editButton.setText(editMode ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
			clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		}
	}


	public void reFreshData(int queryId) {
		// The limit is appended to the sort clause, so token 11002 fetches only the 30 newest
		// rows. Any other token fetches all rows in default order.
		if (11002 == queryId){
			queryHandler.startQuery(
					11002,
					null,
					CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION, null,
					null, "date desc limit 30");
		} else {
			queryHandler.startQuery(queryId,
					null,
					CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION, null,
					null, CallLog.Calls.DEFAULT_SORT_ORDER);
		}
	}

	final void updateButtonStatus(){
		if(allTabSelected) {
			// The edit button appears only when the visible list has entries. The clear button
			// additionally needs edit mode.
			editButton.setVisibility(callLogList.size()>0 ? View.VISIBLE : View.GONE);
			clearButton.setVisibility(callLogList.size()>0 && editMode ? View.VISIBLE : View.GONE);
		} else {//如果在未接来电界面，则编辑按钮有效状态依赖于是否有未接来电记录
			editButton.setVisibility(missedCallList.size()>0 ? View.VISIBLE : View.GONE);
			clearButton.setVisibility(missedCallList.size()>0 && editMode ? View.VISIBLE : View.GONE);
		}
		editButton.setText(editMode ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
		// The missed-call count is broadcast after every status refresh so other components can
		// update their badge.
		int count = BaseUtil.getMissedCallogCount(this);
		Log.i("calllog", " refreshTitleButtonStatus ---------------  count  "+count);
		Intent intent=new Intent("org.ralvoto.count.CALLLOG_ACTION");//定义intent 
		intent.putExtra("dialer_count",count );//传递参数 
		sendBroadcast(intent); //发广播 	
	}


	private void setListData(List<CallLogEntry> list) {
		// The first call creates the adapter and attaches the scroll listener. Later calls only
		// swap the data, which keeps the scroll listener from being added twice.
		if (adapter == null) {
			adapter = new FmCallLogAdapter(this, list, handler);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
		} else {
			adapter.setDataList(list);
		}

		adapter.setShowIcon(editMode);
		adapter.setScreeningList(true);
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			showDeleteAllWindow();
			break;
		case R.id.btn_all_calllog:
			// Switching tabs always leaves edit mode and only acts when the tab actually changes.
			if(!allTabSelected) {
				editMode = false;
				allTabSelected = true;

				updateTabSelection();
				if(adapter!=null) {
					adapter.setData(callLogList);
					adapter.setShowIcon(editMode);
					adapter.setScreeningList(true);
					adapter.notifyDataSetChanged();
				}
				updateButtonStatus();
			}
			break;
		case R.id.btn_missed_calllog:
			if(allTabSelected) {
				editMode = false;
				allTabSelected = false;
				updateTabSelection();
				if(adapter!=null) {
					adapter.setData(missedCallList);
					adapter.setShowIcon(editMode);
					adapter.setScreeningList(true);
					adapter.notifyDataSetChanged();
				}
				updateButtonStatus();
			}
			break;
		case R.id.btn_calllog_edit:
			//如果按钮也为显示，说明此时有视图处于删除状态，因此它们实为一个控件，点击完成按钮就是点击了删除，否则都是显示多选框
	        if (!hasDelButShow) {
	            editMode = !editMode;
	            clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
	            editButton.setText(editMode ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
	            if (adapter != null) {
	                adapter.setShowIcon(editMode);
	                adapter.notifyDataSetChanged();
	            }
	        } else {
	            // Each position flagged true in the adapter's shared status map is reset and
	            // reported to the handler, one message per position.
	            for (Map.Entry<Integer,Boolean> entry : FmCallLogAdapter.statusMap.entrySet()) {
	                if (entry.getValue()) {
	                    Message msg = new Message();
	                    Bundle bundle = new Bundle();
	                    bundle.putInt("position", entry.getKey());
	                    msg.setData(bundle);
	                    FmCallLogAdapter.statusMap.put(entry.getKey(), false);
	                    msg.what = REFRESH_BUTTON_SELECTED_STATUS;
	                    handler.sendMessage(msg);
	                }
	            }
	            hasDelButShow = false;
	            clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
	            editButton.setText(editMode ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
	        }
			break;
		default:
			break;
		}
	}


	final void updateTabSelection(){
		allButton.setSelected(allTabSelected);
		missedButton.setSelected(!allTabSelected);
	}


	public void dialAction(CallLogEntry entry) {
		String number = entry.getNumber();


		try{
			// An entry number of "-1" places no call at all.
			if(!"-1".equals(number)) {
				Uri contactUri = null;
				// A blank number shows a toast and still starts a call with an empty tel: URI. Any
				// other number is saved under "dial_number" before dialing.
				if(number == null || number.trim().length() == 0){
					Toast.makeText(context, R.string.ed_error_nodata, 2).show();
					contactUri = Uri.parse("tel:");
				} else {
					// 保存dial打的号码
					DialerUtils.setStringPref(getApplicationContext(), "dial_number", number);
					contactUri = Uri.fromParts("tel", number, null);
				}
				Intent intent = new Intent(Intent.ACTION_CALL, contactUri);
				// The new-task flag is set so the call can be started from the application context
				// as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}catch(Resources.NotFoundException nfe){
			nfe.printStackTrace();
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Every scroll callback turns list screening on again, matching what setListData and the
		// tab switches do.
		if (adapter != null)
			adapter.setScreeningList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

	}
	


	public void showDeleteAllWindow(){
		// The popup takes four string resource ids. ClearCallLogListener handles whichever option
		// the user picks.
		IosLikeBottomPopupMenu alertOperation = new IosLikeBottomPopupMenu(CalllogTab.this,
				new long[] { R.string.alert_remove_call_recodes, R.string.no_speak_ok, R.string.no_speak_cancel ,R.string.qk_reply_title},
				new ClearCallLogListener(this),
				-50384);
		alertOperation.show(); 
	}
}
