/*
 * Runs on the call-log tab's handler and carries out each UI request the tab posts, chosen by the
 * message code. Requests refresh the list, reset a row's edit state, dial a tapped entry, update
 * the edit button title, rebind the adapter or animate a deletion. Several cases post further
 * messages back to the same handler, so they run in a later loop pass.
 */
package org.ralvoto.dialer.tab;

import android.os.Handler;
import android.os.Message;

import org.ralvoto.dialer.contacts.ItemDeleter;
import org.ralvoto.dialer.model.CallLogEntry;
import org.ralvoto.dialer.widget.CallLogItemView;
import org.ralvoto.dialer7pro.R;

final class CallLogMessageHandler extends Handler
{
  final CalllogTab tab;
  
  CallLogMessageHandler(CalllogTab tab)
  {
	super();
    this.tab = tab;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == CalllogTab.REFRESH_Call_Log_LIST) {
      // Query token 11001 goes to CallLogQueryHandler, which rebuilds both lists when the query
      // completes.
      this.tab.reFreshData(11001);
      this.tab.handler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
    } else {
      if (paramMessage.what == CalllogTab.REFRESH_BUTTON_SELECTED_STATUS) {
        int position = paramMessage.getData().getInt("position");
        // Only rows currently on screen are children, so off-screen rows are not reset here. Each
        // row's img_edit tag must hold an Integer adapter position for the comparison to work.
        for (int i = 0; i < this.tab.listView.getChildCount(); i++) {
          CallLogItemView itemView = (CallLogItemView)this.tab.listView.getChildAt(i);
          if ((itemView != null) && (((Integer)itemView.findViewById(R.id.img_edit).getTag()).intValue() == position)) {
            itemView.resetLeftView(false);
          }
        }
      }
      if (paramMessage.what == CalllogTab.LISTVIEW_ITEAM_CLICKED) {
        int position = paramMessage.getData().getInt("position");
        if (!this.tab.allTabSelected) {
          // The missed-call list is bounds-checked because the position can come from a view built
          // before the list was rebuilt.
          if (position < this.tab.missedCallList.size()) {
            this.tab.dialAction((CallLogEntry)this.tab.missedCallList.get(position));
          }
        } else {
        	this.tab.dialAction((CallLogEntry)this.tab.callLogList.get(position));
        }
      }
      if (paramMessage.what == CalllogTab.CHANGE_TITLE) {
    	// While edit mode is on, the title is left as it is.
    	if (tab.editMode) {
    	  return;
    	}
        tab.editButton.setText(CalllogTab.hasDelButShow ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
      }  
      if (paramMessage.what == CalllogTab.REFRESH_NAME) {
        if (this.tab.adapter != null) {
          if (this.tab.allTabSelected) {
            this.tab.adapter.setData(this.tab.callLogList);
          } else {
            this.tab.adapter.setData(this.tab.missedCallList);
          }
          this.tab.adapter.setShowIcon(this.tab.editMode);
          // The adapter is given whichever list matches the selected tab, and the edit icons
          // follow editMode.
          this.tab.adapter.setScreeningList(true);
          this.tab.adapter.notifyDataSetChanged();
        }
      }
      if (paramMessage.what == CalllogTab.REFRESH_CALL_LOG_NAME_FROM_CONTACT) {
    	  // Re-posting rather than calling directly defers the rebind to a later pass of the
    	  // message loop.
    	  this.tab.handler.sendEmptyMessage(CalllogTab.REFRESH_NAME);
      }
      if (paramMessage.what == CalllogTab.DELETE_ITEM) {
        int position = paramMessage.getData().getInt("position");
        // The deletion animation works on the adapter's state object for that position.
        new ItemDeleter(tab.listView, tab.adapter.getItemState(position)).startAnimation();
      }
    }
  }
}
