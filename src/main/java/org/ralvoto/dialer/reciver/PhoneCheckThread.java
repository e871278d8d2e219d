package org.ralvoto.dialer.reciver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import org.ralvoto.dialer.contacts.DialerUtils;

public final class PhoneCheckThread extends Thread {
	  private final Handler handler;
	  private final Context context;
	  private final String tag;
	  private int messageWhat;

	  public PhoneCheckThread(Handler handler, Context context, int messageWhat)
	  {
	    this.tag = "CheckPhoneThread";
	    this.messageWhat = 0;
	    this.handler = handler;
	    this.context = context;
	    this.messageWhat = messageWhat;
	  }

	  @Override
	  public final void run() {
	    super.run();
	    long startTime = System.currentTimeMillis();
	    // poll for up to two seconds until the system in-call screen is on top
	    while (System.currentTimeMillis() - startTime <= 2000L) {
	      ComponentName componentInfo = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(2).get(0).topActivity;
	      if ((componentInfo != null) && (("com.android.phone.InCallScreen".equals(componentInfo.getClassName())) || ("com.android.phone.SemcInCallScreen".equals(componentInfo.getClassName())))) {
	        this.handler.sendEmptyMessage(this.messageWhat);
	        return;
	      }
	    }
	    String dialNumber = DialerUtils.getStringPref(this.context, "dial_number", "");
	    if (!dialNumber.equals("")) {
	      this.handler.sendEmptyMessage(1);
	    }
	  }
	}
