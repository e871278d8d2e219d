package org.ralvoto.dialer.contacts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import org.ralvoto.dialer.widget.IncallScreen;

public final class InCallWindow {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private final Context context;
	private IncallScreen callScreen;
	private boolean screenShown = false;
	private static InCallWindow instance;
	private int callState = 0;
	private int displayMode = 0;
	private IncallScreen previousScreen;
	
	public static synchronized InCallWindow getInstance(Context context) {
		if(instance == null) {
			instance = new InCallWindow(context);
		}
		return instance;
	}
	
	private InCallWindow(Context paramContext)
	  {
	    this.context = paramContext;
	    this.windowManager = ((WindowManager)this.context.getSystemService("window"));
	    this.layoutParams = new WindowManager.LayoutParams();
	    this.layoutParams.width = -1;
	    this.layoutParams.height = -1;
	    this.layoutParams.format = PixelFormat.TRANSPARENT;
	    this.layoutParams.type = 2010;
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
	
	public synchronized void setCallScreen(IncallScreen paramIncallScreen) {
		this.callScreen = paramIncallScreen;
	}
	
	public void updateCallInfo(String phoneNumber, String phoneDisPlay, String phoneLabel) {
		this.callScreen.setPhoneState(phoneLabel, phoneDisPlay, phoneNumber);
	}
	
	public IncallScreen getCallScreen() {
		return callScreen != null ? callScreen : null;
	}
	
	public IncallScreen getPreviousScreen() {
        return previousScreen != null ? previousScreen : null;
    }

	public void setCallState(int state) {
		callState = state;
	}

	public int getCallState() {
		return callState;
	}

	public void setDisplayMode(int paramInt) {
		displayMode = paramInt;
	}
	
	public int getDisplayMode() {
		return displayMode;
	}
}
