/*
 * Shows the in-call screen as a RelativeLayout and turns taps, slider moves and child-view
 * callbacks into answer, hang-up, mute, speaker and close actions. The one-argument constructor
 * inflates the layout and calls init, which finds the child views and registers this object as
 * their listener. When the view is attached, it picks a background, either a cropped lock-screen
 * wallpaper file or the system wallpaper, and takes its text colours from that bitmap through
 * ThemeHelper. The callAnswered flag is shared between the answer, hang-up and timer methods. The
 * number, name and state strings are stored on fields, and numbered messages are posted to an
 * IncallScreenHandler built with this screen.
 */
package org.ralvoto.dialer.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.InCallWindow;
import org.ralvoto.dialer.contacts.OnBackListener;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.uihelper.ThemeHelper;

public class IncallScreen extends RelativeLayout implements View.OnClickListener,
		FmSliderView.OnTriggerListener,OnBackListener, FmUnlockView.onSildListener,
		FmUnlockView.onSildTriggerListener{
	
	private final String tag = "IncallScreen";

	Context context;
	private LinearLayout bottomButtonLayout;
	private DigitalClock callTimeView;
	TextView callStateText,incomingNameText;
	private LinearLayout bottomBtnLayout;
	private LinearLayout bottomSlideLayout;
	private ScreenLockCalling screenLockCall;
	private NoScreenLockCalling screenLockNoCall;
	private onRingingCallBack ringingCallBack;
	private CallScreenKeyBoradLayout contentCenter;
	private LinearLayout bottomSmsBtn;
	private LinearLayout bottomClockBtn;
	private TextView reminderMeText;
	private TextView messageText;
	private Typeface typeface;
	private FmUnlockView slideUnlockView;	
	
	private final int initialState = 0;
	String number = "";
	String name="";
	String location="";
	/**
	 * One static buffer of 513 ints, shared by every instance, that loadLockWallpaper reuses for
	 * each sampled row or column of at most 512 pixels.
	 */
	private static int[] pixelBuffer = new int[512 + 1];
	
	private boolean callRinging = false;

	/**
	 * This constructor sets neither context nor the child fields; only the Context constructor
	 * inflates the layout and runs init.
	 */
	public IncallScreen(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	/**
	 * The layout is inflated into this view so that init's findViewById calls find the children;
	 * context is assigned first because init passes it to FontLoader.
	 */
	public IncallScreen(Context context){
		super(context);		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.incall_screen_layout, this);
		init();
	}

	public void init() {
		typeface = FontLoader.getTypeface(context);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_button_layout);
		screenLockCall = (ScreenLockCalling) findViewById(R.id.screen_lock_call);
		screenLockNoCall = (NoScreenLockCalling)findViewById(R.id.screen_lock_no_call);
		
		bottomBtnLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
		bottomSlideLayout = (LinearLayout) findViewById(R.id.bottom_slild_layout);
		contentCenter = (CallScreenKeyBoradLayout)findViewById(R.id.content_center);
		callTimeView = (DigitalClock) findViewById(R.id.call_time_view);
		callStateText = (TextView) findViewById(R.id.call_state);
		incomingNameText = (TextView) findViewById(R.id.incomming_name);
		slideUnlockView = (FmUnlockView) findViewById(R.id.sild_unlock_view);
		bottomClockBtn = (LinearLayout) findViewById(R.id.bottom_clock_btn);
		bottomSmsBtn =(LinearLayout) findViewById(R.id.bottom_sms_btn);
		reminderMeText = (TextView) findViewById(R.id.reminder_me_text);
		messageText = (TextView) findViewById(R.id.message_text);
		
		reminderMeText.setTypeface(typeface);
		messageText.setTypeface(typeface);
		
		slideUnlockView.setOnSildListener(this);
		slideUnlockView.setOnSildTriggerListener(this);
		slideUnlockView.getFmSliderView().setOnTriggerListener(this);
		
		screenLockNoCall.setCallback(this);
		screenLockCall.setCallback(this);
		contentCenter.setCallback(this);
		bottomClockBtn.setOnClickListener(this);
		bottomSmsBtn.setOnClickListener(this);
		
		// The two bottom buttons get a height of 0.20625 × the screen width, for example 1080 px
		// wide gives (int) 222.75 = 222 px.
		int bottomBtnHeight = (int) (0.20625 * getResources().getDisplayMetrics().widthPixels);
		
		// The existing params objects are edited in place, and the new heights apply when the view
		// is next laid out.
		LinearLayout.LayoutParams clockBtnParams = (LinearLayout.LayoutParams) bottomClockBtn.getLayoutParams();
		clockBtnParams.height = bottomBtnHeight;
		LinearLayout.LayoutParams smsBtnParams = (LinearLayout.LayoutParams) bottomSmsBtn.getLayoutParams();
		smsBtnParams.height = bottomBtnHeight;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The background is chosen twice, once to set it and once to feed ThemeHelper; the cast
		// needs the result to be a BitmapDrawable. This must run before the setTextColor calls
		// below, which read ThemeHelper.
		setBackgroundDrawable(chooseBackground());
		ThemeHelper.updateFromBitmap(((BitmapDrawable)chooseBackground()).getBitmap());
		messageText.setText(getContext().getResources().getString(R.string.ed_reject));
		reminderMeText.setText(getContext().getResources().getString(R.string.ed_reminder_alter));
		
		callStateText.setTextColor(ThemeHelper.getSecondaryTextColor());
		incomingNameText.setTextColor(ThemeHelper.getSecondaryTextColor());
		callTimeView.setTextColor(ThemeHelper.getSecondaryTextColor());
	}
	
	private Drawable chooseBackground() {
        // The boolean preference "is_lock" (default false) selects the lock-screen wallpaper over
        // the system wallpaper.
        boolean isLockScreen = DialerUtils.getBooleanPref(getContext(), "is_lock", false);
        return isLockScreen ? loadLockWallpaper(true) : defaultWallpaper();
    }

    /**
     * With is7 true it tries the first provider and file, then calls itself with false for the
     * second, and finally falls back to defaultWallpaper. Within one source, the first column of
     * the provider's first row, if any, replaces the default file path; a failed query is printed
     * and the default path is kept.
     */
    private Drawable loadLockWallpaper(boolean is7) {
        try {
            Cursor cursor;
            String path;
            if (is7) {
                Uri newUri = Uri.parse("content://mobi.ralvoto.launcher.plugin.screenlocker7/screen_bg_url");
                path = "/data/data/mobi.ralvoto.launcher.plugin.screenlocker7/files/lockscreen-wallpaper.png";
                cursor = null;
                try {
                    cursor = context.getContentResolver().query(newUri, null, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != cursor && cursor.moveToFirst()) {
                    String fileUrl = cursor.getString(0);
                    cursor.close();
                    path = fileUrl;
                }
            } else {
                Uri oldUri = Uri.parse("content://mobi.ralvoto.launcher.plugin.screenlocker/screen_bg_url");
                path = "/data/data/mobi.ralvoto.launcher.plugin.screenlocker/files/lockscreen-wallpaper.png";
                cursor = null;
                try {
                    cursor = context.getContentResolver().query(oldUri, null, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != cursor && cursor.moveToFirst()) {
                    String fileUrl = cursor.getString(0);
                    cursor.close();
                    path = fileUrl;
                }
            }

            File f = new File(path);
            // A missing or unreadable file skips decoding and falls through to the fallback after
            // this block.
            if (f.exists() && f.canRead()) {
                FileInputStream fis = new FileInputStream(f);
                Bitmap bitmap = null;
                try {
                    // An OutOfMemoryError during decoding leaves bitmap null, which triggers the
                    // same fallback as a file that can't be decoded.
                    bitmap = BitmapFactory.decodeStream(fis);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    e.printStackTrace();
                }
                if (null == bitmap) {
                    if (is7) {
                        return loadLockWallpaper(false);
                    }
                    return defaultWallpaper();
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The margins start at the full height and width, and each non-transparent pixel
                // found lowers them. If every sampled pixel is transparent they stay at full size,
                // the crop size below goes negative, createBitmap throws, and the fallback runs.
                int topMargin = height;
                int leftMargin = width;
                int bufferIndex = width < 512 ? width : 512;
                // The rows sampled are at quarter steps, for example height 1920 gives rows 480,
                // 960 and 1440; each row reads at most 512 pixels from the left.
                int linesToScan = height >> 2;

                // Find the transparent border on the left by sampling rows
                for (int i = linesToScan; i < height; i += linesToScan) {
                    int aixsIndex = 0;
                    Arrays.fill(pixelBuffer, 0);
                    bitmap.getPixels(pixelBuffer, 0, width, 0, i, bufferIndex, 1);
                    while (aixsIndex < bufferIndex) {
                        // The top byte is the alpha channel, so this counts the leading fully
                        // transparent pixels. leftMargin keeps the smallest count over all rows,
                        // for example 30, 25 and 40 give 25.
                        if (((pixelBuffer[aixsIndex] >> 24) & 0xFF) <= 0) {
                            aixsIndex++;
                        } else {
                            leftMargin = leftMargin < aixsIndex ? leftMargin
                                    : aixsIndex;
                            break;
                        }
                    }
                }

                bufferIndex = height < 512 ? height : 512;
                linesToScan = width >> 2;

                // Find the transparent border on the top by sampling columns
                for (int i = linesToScan; i < width; i += linesToScan) {
                    int aixsIndex = 0;
                    Arrays.fill(pixelBuffer, 0);
                    // Reads one column of up to 512 pixels from the top (stride 1, width 1),
                    // counted the same way to get topMargin.
                    bitmap.getPixels(pixelBuffer, 0, 1, i, 0, 1, bufferIndex);
                    while (aixsIndex < bufferIndex) {
                        if (((pixelBuffer[aixsIndex] >> 24) & 0xFF) <= 0) {
                            aixsIndex++;
                        } else {
                            topMargin = topMargin < aixsIndex ? topMargin
                                    : aixsIndex;
                            break;
                        }
                    }
                }
                // Crops only when a border is wider than 10 px, and removes the same margin from
                // both sides. For example 1080×1920 with leftMargin 20 and topMargin 0 gives a
                // 1040×1920 bitmap starting at x=20.
                if (leftMargin > 10 || topMargin > 10) {
                    try {
                        width -= (leftMargin << 1);
                        height -= (topMargin << 1);
                        bitmap = Bitmap.createBitmap(bitmap, leftMargin,
                                topMargin, width, height);
                    } catch (IllegalArgumentException e) {
                        if (is7) {
                            return loadLockWallpaper(false);
                        }
                        return defaultWallpaper();
                    }
                }
                return new BitmapDrawable(bitmap);
            }
            // The first source had no usable file, so the second source is tried; the second
            // source itself falls through to the system wallpaper.
            if (is7) {
                return loadLockWallpaper(false);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (is7) {
                return loadLockWallpaper(false);
            }
        }
        return defaultWallpaper();
    }

    private Drawable defaultWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        return wallpaperManager.getDrawable();
    }
	
	/**
	 * Puts the lock-screen views back into their visible state and resets the no-call view.
	 */
	public void resetState(boolean callRinging) {
		screenLockNoCall.reset();
		bottomBtnLayout.setVisibility(View.VISIBLE);
		bottomSlideLayout.setVisibility(View.VISIBLE);
		screenLockCall.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The call-state string is stored in the location field; message 4 is posted so the handler
	 * can apply the three fields on its thread.
	 */
	public void setPhoneState(String callstate,String name,String number) {
		this.number = number;
		this.name = name;
		this.location = callstate;
		handler.sendEmptyMessage(4);
	}
	
	@Override
	public void onBack(int id) {
		switch (id) {
		case R.id.haunup_btn:
			haunupCall(1,3000);
			break;
		case R.id.haunup_second_btn:
			haunupCall(1,3000);
			// Only the second hang-up button also fires the ringing callback after ending the
			// call.
			if (ringingCallBack != null) {
				ringingCallBack.onRinging();
			}
			break;
		case R.id.accept_btn:
			answerCall();
			bottomSlideLayout.setVisibility(View.GONE);
			bottomButtonLayout.setVisibility(View.GONE);
			bottomBtnLayout.setVisibility(View.VISIBLE);
			screenLockNoCall.showAnswerView();
			break;
		case R.id.reminder_later:
			remvoveScreen(false);
			break;
		case R.id.one: 
			BaseUtil.setPhoneMute(context);
			break;
		case R.id.two: 
			remvoveScreen(true);
			break;
		case R.id.six: 
			remvoveScreen(false);
			Intent pickContact = new Intent();
			pickContact.setAction("org.ralvoto.contactlist.PICK_UP_CONTACT");
			pickContact.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pickContact.putExtra("show_detail", true);
			context.startActivity(pickContact);
			break;
		case R.id.three: 
			BaseUtil.turnOnSpeaker(context);
			break;
		case R.id.keyboard_switch:
			if(contentCenter.isShown()){
				contentCenter.setVisibility(View.GONE);
			}else{
				contentCenter.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sms_reply:
			haunupCall(2,2000);
			break;
		}
	}
	
	/**
	 * Hides the InCallWindow singleton, then broadcasts a removal request; the "finish" extra is
	 * added only when dialer is true, as for button two.
	 */
	public void remvoveScreen(boolean dialer) {
		InCallWindow.getInstance(getContext().getApplicationContext()).hide();
		try {
			Intent intent = new Intent();
			intent.setAction("org.ralvoto.dialer.REMOVE_CALL_SCREEN");
			if(dialer){
				intent.putExtra("finish",true);
			}
			getContext().getApplicationContext().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the call, clears callAnswered, freezes the timer and shows the ending text; id chooses
	 * which handler message fires after delay milliseconds.
	 */
	public void haunupCall(int id,int delay) {
		BaseUtil.endCall(getContext().getApplicationContext());
		callAnswered = false;
		callTimeView.stop();
		callStateText.setVisibility(View.VISIBLE);
		callStateText.setText(getContext().getResources().getString(R.string.ed_call_ending));
		callTimeView.setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(id,delay);
	}
	
	/**
	 * Sets callAnswered before starting AnswerCheckThread, which receives this screen.
	 */
	public void answerCall() {
		BaseUtil.answerCall(getContext());
		contentCenter.setVisibility(View.VISIBLE);
		callAnswered = true;
		AnswerCheckThread checkThread = new AnswerCheckThread(this);
		checkThread.start();
	}
	
	/**
	 * Logs the callAnswered value current at the time of the call.
	 */
	void onAnswerWaitInterrupted() {
		Log.i("DialerDebug", " answer wait interrupted, answered " + callAnswered);
	}

	public void setCallState() {
		callStateText.setText(getContext().getResources().getString(R.string.ed_call_state));
	}
	
	/**
	 * Clears callAnswered and schedules message 3 one second later; setPhoneState(int) cancels
	 * that message once the line goes off-hook.
	 */
	public void setCallStartTime() {
		callAnswered = false;
		handler.sendEmptyMessageDelayed(3, 1000);
	}

	/**
	 * Set by answerCall, cleared by haunupCall and setCallStartTime, and read through
	 * getCallIsAnswer.
	 */
	boolean callAnswered = false;

	public boolean getCallIsAnswer() {
		return callAnswered;
	}

	/**
	 * A field initializer, so the handler exists before the constructor body runs init.
	 */
	Handler handler = new IncallScreenHandler(this);

	@Override
	public void onTrigger() {
		answerCall();
		bottomBtnLayout.setVisibility(View.VISIBLE);		
		screenLockNoCall.showAnswerView();
		screenLockNoCall.setVisibility(View.VISIBLE);
		bottomSlideLayout.setVisibility(View.GONE);
		bottomButtonLayout.setVisibility(View.GONE);
		slideUnlockView.getFmSliderView().reset();
	}

	public void setCallRinging(boolean ringing) {
		callRinging = ringing;
	}

	public void setOnRingingCallListener(onRingingCallBack callBack) {
		ringingCallBack = callBack;
		contentCenter.setOnRingingCallListener(callBack);
	}

	/**
	 * show and hide switch the same two groups in opposite directions: the in-call buttons and
	 * keypad against the slider bars.
	 */
	public void setCallViewVisble(boolean show) {
		if (show) {
			((Button) findViewById(R.id.haunup_second_btn)).setText(R.string.ed_hanging_up);
			bottomBtnLayout.setVisibility(View.VISIBLE);
			contentCenter.setVisibility(View.VISIBLE);
			bottomSlideLayout.setVisibility(View.GONE);
			bottomButtonLayout.setVisibility(View.GONE);
		} else {
			bottomBtnLayout.setVisibility(View.GONE);
			contentCenter.setVisibility(View.GONE);
			bottomSlideLayout.setVisibility(View.VISIBLE);
			bottomButtonLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Restarts the timer from zero, unlike startCallTime, which continues from the shared
	 * DialerUtils.callStartTime.
	 */
	public void startTime() {
		callStateText.setVisibility(View.GONE);
		callTimeView.setVisibility(View.VISIBLE);
		callTimeView.reset();
		callTimeView.start();
	}

	public void stopTime() {
		callTimeView.stop();
		callStateText.setVisibility(View.VISIBLE);
		callStateText.setText(getContext().getResources().getString(R.string.ed_call_ended));
		callTimeView.setVisibility(View.GONE);
	}

	public void setPhoneState(int callState) {
		// Off-hook cancels a pending message 3, starts the timer from zero and removes the stored
		// "ring_count" value; other states do nothing.
		if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
			handler.removeMessages(3);
			startTime();
			DialerUtils.removeValue(context, "ring_count");
		}
	}

	public void startCallTime() {
		callStateText.setVisibility(View.GONE);
		callTimeView.setVisibility(View.VISIBLE);
		callTimeView.setBaseTimeInMillis(DialerUtils.callStartTime);
		callTimeView.start();
	}

	public void reset() {
		callStateText.setVisibility(View.VISIBLE);
		callTimeView.setVisibility(View.GONE);
		callTimeView.reset();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_clock_btn:					
			remvoveScreen(false);			
			break;			
		case R.id.bottom_sms_btn:			
			haunupCall(1,3000);			
			break;
		}
	}

	@Override
	public void onSild(int value) {		
		if (value > 5) {
			value *= 2;
		}
		if (value > 100) {
			value = 100;
		}
		int alphaValue = (100 - value) * 255/100;
		if(alphaValue<25){
			bottomClockBtn.setVisibility(View.INVISIBLE);
			bottomSmsBtn.setVisibility(View.INVISIBLE);
		}else{
			bottomClockBtn.setVisibility(View.VISIBLE);
			bottomSmsBtn.setVisibility(View.VISIBLE);	
		}
		reminderMeText.setTextColor(reminderMeText.getTextColors().withAlpha(alphaValue));
		messageText.setTextColor(messageText.getTextColors().withAlpha(alphaValue));
		
		Drawable bottomClockBtnBg = bottomClockBtn.getBackground();
		Drawable bottomSmsBtnBg = bottomSmsBtn.getBackground();
		// At zero progress the backgrounds use 242 rather than the computed 255.
		if (value == 0) {
			bottomClockBtnBg.setAlpha(242);
			bottomSmsBtnBg.setAlpha(242);
		} else {
			bottomSmsBtnBg.setAlpha(alphaValue);
			bottomClockBtnBg.setAlpha(alphaValue);
		}
		bottomClockBtn.setBackgroundDrawable(bottomClockBtnBg);
		bottomSmsBtn.setBackgroundDrawable(bottomSmsBtnBg);	
	}

	@Override
	public void onSildTrigger() {
		onTrigger();
	}

	public interface onRingingCallBack {
		public void onRinging();
	}
}
