/*
 * Receives finished call-log queries and feeds the cursor to the tab. On every completion it first
 * empties both the full and missed-call lists, creating them if null, so updateCallLogs refills
 * from scratch.
 */
package org.ralvoto.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import org.ralvoto.dialer.model.CallLogEntry;

import java.util.ArrayList;

final class CallLogQueryHandler extends AsyncQueryHandler {
	final CalllogTab tab;

	public CallLogQueryHandler(CalllogTab paramCalllogTab,
			ContentResolver paramContentResolver) {
		super(paramContentResolver);
		this.tab = paramCalllogTab;
	}

	protected final void onQueryComplete(int paramInt, Object paramObject,
			Cursor paramCursor) {
		if (tab.callLogList == null)
			tab.callLogList = new ArrayList<CallLogEntry>();
		else
			this.tab.callLogList.clear();
		if (tab.missedCallList == null)
			tab.missedCallList = new ArrayList<CallLogEntry>();
		else
			this.tab.missedCallList.clear();
		// Tokens 11001 and 11003 only refill the lists. With token 11002, a non-empty cursor also
		// starts a follow-up query with token 11003, while a null or empty cursor stops there.
		switch (paramInt) {
		default:
			return;
		case 11001:
			tab.updateCallLogs(paramCursor);
			return;
		case 11002:
			tab.updateCallLogs(paramCursor);
			if ((paramCursor == null) || (paramCursor.getCount() <= 0))
				return;
			tab.reFreshData(11003);
			return;
		case 11003:
			tab.updateCallLogs(paramCursor);
			return;
		}
	}
}
