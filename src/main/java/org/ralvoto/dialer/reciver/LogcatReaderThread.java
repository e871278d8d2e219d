package org.ralvoto.dialer.reciver;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LogcatReaderThread extends Thread {
	private final Handler handler;
	private final String tag;
	private int messageWhat = -1;

	public LogcatReaderThread(Handler handler, int messageWhat) {
		this.tag = "ReadePhoneStateThread";
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	@Override
	public final void run() {
		super.run();
		Log.i("ReadePhoneStateThread",
				"start.........." + Thread.currentThread().getName());
		boolean dialingFlag = false;
		boolean alierFlag = false;
		long dialingTime = 0L;
		long act_time=System.currentTimeMillis();
		try {
			final java.lang.Process process = Runtime.getRuntime().exec("logcat  -b radio");
			// the radio log may say nothing more: ending it at the minute ends the reading below
			Runnable timeout = new Runnable() {
				@Override
				public void run() {
					process.destroy();
				}
			};
			this.handler.postDelayed(timeout, 1000*60*1);
			Log.i("ReadePhoneStateThread", "start..........1");
			InputStream inputStream = process.getInputStream();
			InputStreamReader streamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(streamReader);
			String line = "";
			Log.i("ReadePhoneStateThread", "start..........2");
			while (((line = bufferedReader.readLine()) != null)) {
				Log.i("ReadePhoneStateThread", "start..........3");
				if(System.currentTimeMillis()-act_time>1000*60*1){
					break;
				}
				Log.i("ReadePhoneStateThread", Thread.currentThread().getName() 
						+ ":" + line);
				if (!((line.contains("GET_CURRENT_CALLS")) 
						&& (line.contains("DIALING")))) {
					if ((((line.contains("GET_CURRENT_CALLS")))
									&& (line.contains("ALERTING"))
									&& (!dialingFlag))) {
						long wasteTime = System.currentTimeMillis()
								- dialingTime;
						alierFlag = true;
						if ((wasteTime <= 1500L) || (wasteTime >= 20000L))
							continue;
						dialingFlag= true;
						Log.i("TAG", "间隔时间....." + wasteTime + "....."
								+ Thread.currentThread().getName());
						continue;
					}
					if ((((line.contains("GET_CURRENT_CALLS")))
									&& (line.contains("ACTIVE")) 
									&& (dialingFlag))) {
						Log.i("ReadePhoneStateThread","active ......................");
						this.handler.sendEmptyMessage(messageWhat);
						break;
					}
					continue;
				}
				if (!alierFlag || dialingTime == 0L) {
					dialingTime = System.currentTimeMillis();
					alierFlag = false;
				}
				continue;
			}

			Log.i("ReadePhoneStateThread", "start..........4");
			this.handler.removeCallbacks(timeout);
			streamReader.close();
			inputStream.close();
			process.destroy();
			Log.i("ReadePhoneStateThread", "end.........."
					+ Thread.currentThread().getName());
			return;
		} catch (Exception e) {
			Log.i("ReadePhoneStateThread", "start..........5");
			return;
		}
	}
}
