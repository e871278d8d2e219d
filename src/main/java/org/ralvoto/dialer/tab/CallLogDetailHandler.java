package org.ralvoto.dialer.tab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.ralvoto.dialer7pro.R;

final class CallLogDetailHandler extends Handler {
	final CallLogDetailActivity activity;
	
	CallLogDetailHandler(CallLogDetailActivity renamed) {
		activity = renamed;
	}

	@Override
	public final void dispatchMessage(Message paramMessage) {
		super.dispatchMessage(paramMessage);
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1001:
			Bundle bundle=paramMessage.getData();
			String numberType=bundle.getString("numberType");
			activity.isStarred=bundle.getBoolean("contactStarred", false);
			activity.bottomNumType.setText(numberType);
			if(activity.isStarred){
				activity.contactsFav.setVisibility(View.GONE);
				activity.favoriteBottomLine.setVisibility(View.GONE);
				activity.bottomContactFav.setVisibility(View.VISIBLE);
				activity.contactsMms.setText(R.string.ed_calllog_none_mms);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean sendMessageAtTime(Message paramMessage, long paramLong) {
		return super.sendMessageAtTime(paramMessage, paramLong);
	}
}
