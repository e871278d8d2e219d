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
  
  CallLogMessageHandler(CalllogTab paramCalllogTab)
  {
	super();
    this.tab = paramCalllogTab;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == 10011) {
      this.tab.reFreshData(11001);
      this.tab.handler.sendEmptyMessage(10014);
    } else {
      if (paramMessage.what == 10012) {
        int i3 = paramMessage.getData().getInt("position");
        for (int i4 = 0; i4 < this.tab.listView.getChildCount(); i4++) {
          CallLogItemView localCallLogItemView2 = (CallLogItemView)this.tab.listView.getChildAt(i4);
          if ((localCallLogItemView2 != null) && (((Integer)localCallLogItemView2.findViewById(R.id.img_edit).getTag()).intValue() == i3)) {
            localCallLogItemView2.resetLeftView(false);
          }
        }
      }
      if (paramMessage.what == 10013) {
        int i1 = paramMessage.getData().getInt("position");
        if (!this.tab.allTabSelected) {
          if (i1 < this.tab.missedCallList.size()) {
            this.tab.dialAction((CallLogEntry)this.tab.missedCallList.get(i1));
          }
        } else {
        	this.tab.dialAction((CallLogEntry)this.tab.callLogList.get(i1));
        }
      }
      if (paramMessage.what == 10014) {
    	if (tab.editMode) {
    	  return;
    	}
        tab.editButton.setText(CalllogTab.hasDelButShow ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
      }  
      if (paramMessage.what == 10015) {
        if (this.tab.adapter != null) {
          CalllogTab localCalllogTab3;
          if (this.tab.allTabSelected) {
            this.tab.adapter.setData(this.tab.callLogList);
          } else {
            this.tab.adapter.setData(this.tab.missedCallList);
          }
          this.tab.adapter.setShowIcon(this.tab.editMode);
          this.tab.adapter.setScreeningList(true);
          localCalllogTab3 = this.tab;
          localCalllogTab3.adapter.notifyDataSetChanged();
        }
      }
      if (paramMessage.what == 10016) {
    	  this.tab.handler.sendEmptyMessage(10015);
      }
      if (paramMessage.what == 11005) {
        int i = paramMessage.getData().getInt("position");
        new ItemDeleter(tab.listView, tab.adapter.getItemState(i)).startAnimation();
      }
    }
  }
}
