package org.ralvoto.dialer;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.provider.CallLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The last outgoing call, read from the call log as Android reads it. Robolectric's own
 * CallLog.Calls shadow answers a number set by hand (null when none is), not the call log.
 */
@Implements(CallLog.Calls.class)
public class ShadowLastOutgoingCall {

	@Implementation
	protected static String getLastOutgoingCall(Context context) {
		return reflector(CallsReflector.class).getLastOutgoingCall(context);
	}

	@ForType(CallLog.Calls.class)
	interface CallsReflector {
		@Static
		@Direct
		String getLastOutgoingCall(Context context);
	}
}
