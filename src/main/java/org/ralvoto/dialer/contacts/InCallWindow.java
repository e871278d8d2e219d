package org.ralvoto.dialer.contacts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import org.ralvoto.dialer.widget.IncallScreen;

public final class InCallWindow {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private final Context context;
	private IncallScreen callScreen;
	private boolean screenShown = false;
	private static InCallWindow instance;
	private int callState = TelephonyManager.CALL_STATE_IDLE;
	private int displayMode = 0;
	private IncallScreen previousScreen;
	
	public static synchronized InCallWindow getInstance(Context context) {
		if(instance == null) {
			instance = new InCallWindow(context);
		}
		return instance;
	}
	
	private InCallWindow(Context context)
	  {
	    this.context = context;
	    this.windowManager = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE));
	    this.layoutParams = new WindowManager.LayoutParams();
	    this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	    this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	    this.layoutParams.format = PixelFormat.TRANSPARENT;
	    this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
	  }
	
	public synchronized void show() {
		if(this.callScreen != null) {
			previousScreen = callScreen;
			if (this.callScreen.getParent() != null) {
				this.windowManager.removeView(this.callScreen);
			}
			try {
				this.windowManager.addView(this.callScreen, this.layoutParams);
				screenShown = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void hide() {
		if (windowManager != null && callScreen != null) {
			try {
				if (callScreen.getParent() != null) {
					windowManager.removeView(callScreen);
				}
				callScreen=null;
				screenShown = false;
			} catch (Exception e) {
				windowManager.removeView(previousScreen);
			}
		}
	}
	
	public synchronized void setCallScreen(IncallScreen callScreen) {
		this.callScreen = callScreen;
	}
	
	public void updateCallInfo(String phoneNumber, String phoneDisPlay, String phoneLabel) {
		this.callScreen.setPhoneState(phoneLabel, phoneDisPlay, phoneNumber);
	}
	
	public IncallScreen getCallScreen() {
		return callScreen;
	}
	
	public IncallScreen getPreviousScreen() {
        return previousScreen;
    }

	public void setCallState(int state) {
		callState = state;
	}

	public int getCallState() {
		return callState;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}
	
	public int getDisplayMode() {
		return displayMode;
	}
}
