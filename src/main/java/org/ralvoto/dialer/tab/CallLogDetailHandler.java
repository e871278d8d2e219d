/*
 * Applies a contact-state update to a CallLogDetailActivity on the thread this handler is bound
 * to. A MSG_TYPE_UPDATE_CONTACT_STATE message carries a number-type label and a starred flag in
 * its data bundle, and handleMessage copies them into the activity's isStarred field and its
 * views. The dispatch and send overrides only pass through to Handler.
 */
package org.ralvoto.dialer.tab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.ralvoto.dialer7pro.R;

final class CallLogDetailHandler extends Handler {
	final CallLogDetailActivity activity;
	
	CallLogDetailHandler(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message paramMessage) {
		super.dispatchMessage(paramMessage);
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case CallLogDetailActivity.MSG_TYPE_UPDATE_CONTACT_STATE:
			Bundle bundle=paramMessage.getData();
			String numberType=bundle.getString(CallLogDetailActivity.MSG_DATE_NUM_TYPE);
			// The flag defaults to false when the bundle lacks the key.
			activity.isStarred=bundle.getBoolean(CallLogDetailActivity.MSG_DATE_STARRED, false);
			activity.bottomNumType.setText(numberType);
			// Only a starred contact changes visibility or the message label. An unstarred result
			// leaves the views as they are, so nothing here reverses an earlier starred update.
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
