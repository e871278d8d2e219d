/*
 * Loads the call-type display strings (incoming, outgoing, missed, voicemail) and the highlight
 * colors for missed and voicemail calls from Resources. Every value is read once in the
 * constructor and stays fixed in final fields.
 */
package org.ralvoto.dialer.model;

import android.content.res.Resources;

import org.ralvoto.dialer7pro.R;

public final class CallTypeResources {

    private final CharSequence incomingLabel;
    private final CharSequence outgoingLabel;
    private final CharSequence missedCallLabel;
    private final CharSequence voicemailLabel;
    private final int missedCallColor;
    private final int voicemailColor;

    public CallTypeResources(Resources res) {
        incomingLabel = res.getString(R.string.ed_type_incoming);
        outgoingLabel = res.getString(R.string.ed_type_outgoing);
        // The missed-call label reuses the screen-locker missed-call string rather than a call-log
        // specific one.
        missedCallLabel = res.getString(R.string.elp_screenlocker_missed_call);
        voicemailLabel = res.getString(R.string.ed_type_voicemail);
        // Colors are resolved at construction, so a later theme or configuration change is not
        // picked up by an existing instance.
        missedCallColor = res.getColor(R.color.call_log_missed_call_highlight_color);
        voicemailColor = res.getColor(R.color.call_log_voicemail_highlight_color);
    }
}
