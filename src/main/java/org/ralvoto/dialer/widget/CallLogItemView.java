/*
 * Shows one call-log row and handles the swipe that reveals its delete button. The constructor
 * inflates the layout and fills the texts from a CallLogEntry through updateViews, and
 * setCallLogBean refills them when the row is reused. Touch handling drags leftLayout sideways,
 * and on release resetLeftView either slides it back or leaves room for the delete button, passing
 * the motion on to animHandler. Which row has its delete button open is shared by all rows through
 * the static CalllogTab.hasDelButShow, CalllogTab.positionOfViewDelBut and
 * FmCallLogAdapter.statusMap, keyed by the Integer position stored as editImage's tag, so that tag
 * must be set before any click or touch. Deletes, row clicks and title refreshes are not done
 * here; they are sent as Messages to the eventHandler given to the constructor.
 */
package org.ralvoto.dialer.widget;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.CallLogEntry;
import org.ralvoto.dialer.tab.CallLogDetailActivity;
import org.ralvoto.dialer.tab.CalllogTab;
import org.ralvoto.dialer7pro.R;

public class CallLogItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Month-day pattern fixed to the US locale; SimpleDateFormat is not thread-safe, so this
	 * shared static instance should be used from one thread only.
	 */
	public static final SimpleDateFormat NO_YEAR_DATE_FORMAT = new SimpleDateFormat("MM-dd", Locale.US);

	/**
	 * Duration in milliseconds of every TranslateAnimation built by slideView.
	 */
	private static int animationDuration = 300;

	private TextView countText;
	private TextView nameText;
	private TextView phoneTypeText;
	private TextView timeText;

	/**
	 * Right-edge zone in px: a gesture whose downX is 110 px or less from the display's right edge
	 * goes to toDetailButton instead of dragging the row, e.g. on a 1080 px display any downX of
	 * 970 or more.
	 */
	private final int swipeLimit = 110;

	private RelativeLayout.LayoutParams bottomLineParams;

	private CallLogEntry callLogBean;
	private View bottomLine;
	/**
	 * Set to 35 by showIcon and 67 by hitIcon, then moved one unit at a time by increaseIconOffset
	 * and decreaseIconOffset.
	 */
	int iconOffset = 35;
	Button delDetailButton;
	private Handler eventHandler;
	/**
	 * Mirrors the last argument of resetLeftView; a tap on the delete button sends DELETE_ITEM
	 * only while this is true.
	 */
	private boolean delButVisible = false;
	private float downX;
	private float lastX;
	private float lastY;
	/**
	 * Set on ACTION_DOWN when that down only closed another row's delete button, so the later
	 * events of the same gesture are not handled.
	 */
	private boolean ignoreTouch = false;
	private boolean isDragging;

	Context context;
	/**
	 * When true, showIcon and hitIcon change visibility at once instead of animating.
	 */
	private boolean screenEnabled = false;

	private static final String TAG = "abc";
	ImageView editImage;
	LinearLayout leftLayout;
	LinearLayout leftHeadLayout;

	private Button toDetailButton;
	/**
	 * Both are assigned by resetLeftView just before it posts to animHandler.
	 */
	private int slideDistance = 0;
	int slideStep = 0;
	private final int minDelta = 10;

	/**
	 * Only animHandler is set up here; the views, context and entry are assigned only by the
	 * three-argument constructor.
	 */
	public CallLogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animHandler = new CallLogSwipeHandler(CallLogItemView.this);

	}

	private final Handler animHandler;

	/**
	 * eventHandler is stored after updateViews, which does not use it.
	 */
	public CallLogItemView(Context context, CallLogEntry bean, Handler eventHandler) {

		super(context);
		animHandler = new CallLogSwipeHandler(CallLogItemView.this);
		this.context = context;
		this.callLogBean = bean;
		LayoutInflater.from(context).inflate(R.layout.call_log_item_layout, this, true);

		nameText = (TextView) findViewById(R.id.number_name);
		phoneTypeText = (TextView) findViewById(R.id.phone_style_sum);
		countText = (TextView) findViewById(R.id.detail_count);
		timeText = (TextView) findViewById(R.id.detail_time);
		editImage = (ImageView) findViewById(R.id.img_edit);
		editImage.setOnClickListener(this);

		delDetailButton = (Button) findViewById(R.id.btn_del_detail);
		delDetailButton.setOnClickListener(this);
		toDetailButton = (Button) findViewById(R.id.btn_to_detail);
		toDetailButton.setOnClickListener(this);
		leftLayout = (LinearLayout) findViewById(R.id.layout_left);
		leftHeadLayout = (LinearLayout) findViewById(R.id.layout_left_head);

		bottomLine = findViewById(R.id.iteam_bottom_line);
		// One-dp-high params kept and reused by updateBottomLine, which changes only the left
		// margin.
		bottomLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DialerUtils.dpToPx(this.context, 1.0F));

		BaseUtil.getBoldTypeface(context);
		Typeface myTypeface = BaseUtil.getTypeface(context);
		nameText.setTypeface(myTypeface);
		countText.setTypeface(myTypeface);
		timeText.setTypeface(myTypeface);
		phoneTypeText.setTypeface(myTypeface);
		updateViews();
		this.eventHandler = eventHandler;

	}

	void moveBottomLine(int offset) {
		updateBottomLine(offset);
	}

	void increaseIconOffset() {
		iconOffset++;
	}

	void decreaseIconOffset() {
		iconOffset--;
	}

	/**
	 * padding is in dp and becomes the left margin in px; ALIGN_PARENT_BOTTOM is added again on
	 * each call because the same params object is reused.
	 */
	private void updateBottomLine(int padding) {
		bottomLineParams.setMargins(DialerUtils.dpToPx(context, padding), 0, 0, 0);
		bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLine.setLayoutParams(bottomLineParams);
		bottomLine.invalidate();
	}

	/**
	 * show callLog view by bean
	 */
	private void updateViews() {

		// Only missed, incoming and outgoing calls are matched; for any other type the previous
		// color and img_coming_detail visibility stay, which matters when setCallLogBean reuses
		// the row.
		if (callLogBean.getCallType() == Calls.MISSED_TYPE) {
			nameText.setTextColor(Color.RED);
			findViewById(R.id.img_coming_detail).setVisibility(View.INVISIBLE);
		} else if (callLogBean.getCallType() == Calls.INCOMING_TYPE) {
			nameText.setTextColor(Color.BLACK);
			findViewById(R.id.img_coming_detail).setVisibility(View.INVISIBLE);
		} else if (callLogBean.getCallType() == Calls.OUTGOING_TYPE) {
			nameText.setTextColor(Color.BLACK);
			findViewById(R.id.img_coming_detail).setVisibility(View.VISIBLE);
		}

		if (callLogBean.getName() != null && callLogBean.getName().length() > 0) {
			nameText.setText(callLogBean.getName());
		} else {
			// With no name, the number is shown and must be non-null because equals is called on
			// it; "-1" is shown as the unknown string.
			String number = callLogBean.getNumber();

			if (number.equals("-1")) {
				number = getContext().getResources().getString(R.string.unknown);
			}

			nameText.setText(number);
		}

		phoneTypeText.setText(getPhoneType(callLogBean.getNumberType()));
		// A grouped entry of 3 calls shows "(3)"; a count of 1 or less shows nothing.
		if (callLogBean.getCount() > 1) {
			countText.setText("(" + callLogBean.getCount() + ")");
		} else {
			countText.setText("");
		}

		timeText.setText(compareDate(context, callLogBean.getCallDate()));
	}

	/**
	 * Picks a label from the number of calendar days between the call and today: 0 gives the
	 * locale time, 1 the yesterday string, 2 to 6 the weekday name, and any other value, including
	 * a negative one for a future date, gives yy-MM-dd.
	 */
	public String compareDate(Context context, long time) {
		Date dateone = new Date(time);
		
		int yearone = dateone.getYear() + 1900;
		int monthone = dateone.getMonth();
		int dayone = dateone.getDate();
		Calendar ca = Calendar.getInstance(Locale.CHINA);
		// 得到系统当前的年月日
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		// Both dates are cut to midnight before subtracting, and rounding keeps daylight-saving
		// days whole: a 23-hour gap of 82800000 ms gives 0.958, which rounds to 1.
		long days = Math.round((new Date(year - 1900, month, day).getTime() - new Date(yearone - 1900, monthone, dayone).getTime()) / 86400000.0);
		if (days == 0) {
			// The time format uses the field context, while the other branches use the context
			// parameter.
			return DateFormat.getTimeFormat(this.context).format(dateone);
		} else if (days == 1) {
			return context.getResources().getString(R.string.elp_screenlocker_fm_lock_yesterday);
		} else if (days > 1 && days < 7) {
			return dateToWeek(dateone);
		} else {

			return new SimpleDateFormat("yy-MM-dd").format(dateone);
		}

	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so CalllogTab.WEEK[0] must hold
	 * Sunday's label; the result is null only when the index falls outside 1 to 7.
	 */
	public String dateToWeek(Date datetime) {
		Calendar cal = Calendar.getInstance(); // 获得一个日历
		cal.setTime(datetime);
		int weekIndex = cal.get(Calendar.DAY_OF_WEEK);
		String week = null;
		if (weekIndex > 0 && weekIndex <= 7) {
			week = CalllogTab.WEEK[weekIndex - 1];
		}
		return week;
	}

	/**
	 * get phone type by type code
	 */
	public String getPhoneType(int phoneType) {
		String typeName = "";
		switch (phoneType) {
		case Phone.TYPE_MOBILE:
			typeName = context.getString(R.string.ed_phone_num_type_phone);
			break;
		case Phone.TYPE_HOME:
			typeName = context.getString(R.string.ed_phone_num_type_family);
			break;
		case Phone.TYPE_WORK:
			typeName = context.getString(R.string.ed_phone_num_type_company);
			break;
		default:
			typeName = context.getString(R.string.unknown);
			break;
		}
		return typeName;
	}

	/**
	 * Enters edit mode: iconOffset goes back to 35, animHandler gets message 3, leftHeadLayout
	 * slides in from the left by the edit icon's width plus its margin, and toDetailButton slides
	 * right by its own width, with GONE handed to the listener.
	 */
	public void showIcon() {
		editImage.setVisibility(View.VISIBLE);
		setFocusableInTouchMode(true);
		setFocusable(true);
		if (!screenEnabled) {
			iconOffset = 35;
			animHandler.sendEmptyMessage(3);
			slideView(leftHeadLayout, View.VISIBLE, -(editImage.getWidth() + context.getResources().getDimensionPixelSize(R.dimen.rotate_edit_img_margin_left)), 0);
			slideView(toDetailButton, View.GONE, 0, toDetailButton.getWidth());
		} else {
			toDetailButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves edit mode by reversing showIcon's slides and posting message 4; if the delete button
	 * is still shown, hitDelDetailBtn closes it instead of sliding toDetailButton back.
	 */
	public void hitIcon() {
		Log.i(TAG, "------------------hitIcon");
		setFocusable(false);
		toDetailButton.setVisibility(View.VISIBLE);
		if (!screenEnabled) {
			iconOffset = 67;
			animHandler.sendEmptyMessage(4);
			slideView(leftHeadLayout, View.GONE, 0, -(editImage.getWidth() + context.getResources().getDimensionPixelSize(R.dimen.rotate_edit_img_margin_left)));
			
			if (delDetailButton.getVisibility() == View.GONE) {
				slideView(toDetailButton, View.VISIBLE, toDetailButton.getWidth(), 0);
			} else {
				hitDelDetailBtn(true);
			}
		} else {
			editImage.setVisibility(View.GONE);
			// Without animation the bottom line margin is set straight to 35 dp.
			this.updateBottomLine(35);
		}
	}

	/**
	 * Slides the row back to rest and records this position as closed in statusMap.
	 */
	public void hitDelDetailBtn(boolean anim) {
		Integer tag = (Integer) editImage.getTag();
		resetLeftView(false);
		FmCallLogAdapter.statusMap.put(tag, false);
	}

	/**
	 * Plays del_btn_exit on the delete button; toDetailButton slides in from the delete button's
	 * width only when that button is visible and anim is true.
	 */
	public void hitOnlyDelDetailBtn(boolean anim) {
		Integer tag = (Integer) editImage.getTag();
		Animation delBtnExit = AnimationUtils.loadAnimation(context, R.anim.del_btn_exit);
		toDetailButton.setVisibility(View.VISIBLE);
		delBtnExit.setAnimationListener(new DelBtnExitListener(CallLogItemView.this));
		delDetailButton.startAnimation(delBtnExit);
		if (delDetailButton.getVisibility() == View.VISIBLE && anim) {
			slideView(toDetailButton, View.VISIBLE, delDetailButton.getWidth(), 0);
		}
		FmCallLogAdapter.statusMap.put(tag, false);
	}

	/**
	 * Moves along x from src to dst px; setAnimation attaches the animation so it runs when the
	 * view is next drawn, and CallLogAnimationListener receives the visibility to apply.
	 */
	private void slideView(final View view, final int visibility, int src, int dst) {
		TranslateAnimation trAn = new TranslateAnimation(src, dst, 0, 0);
		trAn.setDuration(animationDuration);
		trAn.setAnimationListener(new CallLogAnimationListener(this, view, visibility));
		view.setAnimation(trAn);
	}

	public void setScreenEnable(boolean en) {
		this.screenEnabled = en;
	}

	/**
	 * The edit icon opens this row's delete button when none is open and otherwise closes every
	 * open one; the detail button copies the entry ids into an int array extra and closes any open
	 * delete buttons.
	 */
	@Override
	public void onClick(View v) {

		v.getTag();
		switch (v.getId()) {
		case R.id.img_edit:
			if (CalllogTab.hasDelButShow == false) {
				this.showDelDetailBtn();
			} else {
				this.closeOtherDelBtns(true);
				CalllogTab.hasDelButShow = false;
			}
			Log.i(TAG, "------------edit img click");
			break;
		case R.id.btn_del_detail:
			if (delButVisible) {
				Message delMsg = new Message();
				Bundle data = new Bundle();
				data.putInt("position", (Integer) editImage.getTag());
				delMsg.setData(data);
				delMsg.what = CalllogTab.DELETE_ITEM;
				eventHandler.sendMessage(delMsg);
			}
			break;
		case R.id.btn_to_detail:

			Intent intent = new Intent(context, CallLogDetailActivity.class);
			List<Integer> idList = callLogBean.getIds();
			// The array is sized from the list; a null id in the list would fail when unboxed in
			// the loop.
			int[] ids = new int[callLogBean.getIds().size()];
			Log.i(TAG, "------------btn_to_detail click  " + ids.length);
			int i = 0;
			for (int id : idList) {
				Log.i(TAG, "------------btn_to_detail click" + id);
				ids[i++] = id;
			}
			intent.putExtra("EXTRA_CALL_LOG_IDS", ids);
			context.startActivity(intent);
			closeOtherDelBtns(true);
			CalllogTab.hasDelButShow = false;
			Log.i(TAG, "------------btn_to_detail click");
			break;
		default:
			Log.i(TAG, "------------item view click");
			break;
		}
	}

	/**
	 * This position is marked open before closeOtherDelBtns(false) runs, and that call skips this
	 * row's own tag, so only the other rows are closed.
	 */
	public void showDelDetailBtn() {
		Integer tag = (Integer) editImage.getTag();
		delDetailButton.setVisibility(View.VISIBLE);
		resetLeftView(true);
		FmCallLogAdapter.statusMap.put(tag, true);
		closeOtherDelBtns(false);
	}

	/**
	 * For each open entry in statusMap, marks it closed and sends REFRESH_BUTTON_SELECTED_STATUS
	 * with its position; with flag false this row's entry is skipped. Example: {2:true, 5:true}
	 * with tag 5 and flag false closes only 2 and sends one message.
	 */
	private void closeOtherDelBtns(boolean flag) {

		Integer tag = (Integer) editImage.getTag();
		Set<Map.Entry<Integer, Boolean>> set = FmCallLogAdapter.statusMap.entrySet();
		Iterator<Map.Entry<Integer, Boolean>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Boolean> next = iterator.next();
			if (next.getValue()) {
				if (flag || (next.getKey().intValue() != tag.intValue())) {
					Message msg = new Message();
					msg.what = CalllogTab.REFRESH_BUTTON_SELECTED_STATUS;
					Bundle data = new Bundle();
					data.putInt("position", next.getKey());
					msg.setData(data);
					FmCallLogAdapter.statusMap.put(next.getKey(), false);
					eventHandler.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * Same steps as showDelDetailBtn; called when a drag is released far enough left.
	 */
	public void showOnlyDelDetailBtn() {
		Integer tag = (Integer) editImage.getTag();
		delDetailButton.setVisibility(View.VISIBLE);
		resetLeftView(true);
		FmCallLogAdapter.statusMap.put(tag, true);
		closeOtherDelBtns(false);
	}

	public void setImageEditHorizontal() {

	}

	public void setImageEditVertical() {

	}

	public void setCallLogBean(CallLogEntry callLogBean) {
		this.callLogBean = callLogBean;
		updateViews();
	}

	/**
	 * Appends the id to the contacts content URI; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
	 * context start the viewer. A null contactID fails when unboxed.
	 */
	public static void viewContactActionInPhone(Context context, Long contactID) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	/**
	 * In normal mode, with the edit icon GONE, this tracks drags and taps and consumes the
	 * gesture; in edit mode only ACTION_DOWN is handled, to close open delete buttons, and the
	 * method returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean onTouchEvent = false;

		if (editImage.getVisibility() == View.GONE) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				if (!ignoreTouch) {
					setItemSelected(false);
					if (isDragging) {
						// Release rule: with a 1080 px screen and a 180 px delete button the
						// threshold is 1020, so a right edge at 1050 slides the row back, while
						// one at 960 opens or keeps the delete button.
						if (leftLayout.getRight() > FontLoader.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.call_log_item_del_btn_width) / 3) {
							if (CalllogTab.hasDelButShow) {
								closeOtherDelBtns(true);
								CalllogTab.hasDelButShow = false;
								eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
							} else {
								resetLeftView(false);
							}
						} else {

							if (CalllogTab.hasDelButShow) {
								// If this row owns the open delete button it is slid open again;
								// otherwise every open button is closed.
								if (CalllogTab.positionOfViewDelBut == ((Integer) editImage.getTag()).intValue()) {
									resetLeftView(true);
								} else {
									closeOtherDelBtns(true);
									CalllogTab.hasDelButShow = false;
									eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
								}
							} else {
								// First reveal on this list: this row's position becomes the owner
								// of the open button.
								showOnlyDelDetailBtn();
								CalllogTab.positionOfViewDelBut = (Integer) editImage.getTag();
								eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
								isDragging = false;
							}
						}
					} else {
						resetLeftView(false);
					}
					// A cancel for a gesture that began in the right-edge zone is passed on to
					// toDetailButton.
					if (downX < this.getScreenWidth() - swipeLimit) {
						setItemSelected(false);
					} else {
						toDetailButton.onTouchEvent(event);
					}
					Log.i(TAG, "-------item cancel");
				} else {
					return onTouchEvent;
				}

				break;
			// Same drag decision as ACTION_CANCEL; a tap without a drag only closes open delete
			// buttons when any is shown, otherwise it sends LISTVIEW_ITEAM_CLICKED with this
			// position.
			case MotionEvent.ACTION_UP:
				if (!ignoreTouch) {
					setItemSelected(false);
					if (downX < this.getScreenWidth() - swipeLimit) {

						setItemSelected(false);
						if (isDragging) {

							if (leftLayout.getRight() > FontLoader.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.call_log_item_del_btn_width) / 3) {
								if (CalllogTab.hasDelButShow) {
									closeOtherDelBtns(true);
									CalllogTab.hasDelButShow = false;
									eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
								} else {
									resetLeftView(false);
								}
							} else {

								if (CalllogTab.hasDelButShow) {
									if (CalllogTab.positionOfViewDelBut == ((Integer) editImage.getTag()).intValue()) {
										resetLeftView(true);
									} else {
										closeOtherDelBtns(true);
										CalllogTab.hasDelButShow = false;
										eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
									}
								} else {
									showOnlyDelDetailBtn();
									CalllogTab.positionOfViewDelBut = (Integer) editImage.getTag();
									eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
									isDragging = false;
								}
							}
						} else {

							if (CalllogTab.hasDelButShow) {
								closeOtherDelBtns(true);
								eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
								CalllogTab.hasDelButShow = false;
								return onTouchEvent;
							}

							Message delMsg = new Message();
							Bundle data = new Bundle();
							data.putInt("position", (Integer) editImage.getTag());
							delMsg.what = CalllogTab.LISTVIEW_ITEAM_CLICKED;
							delMsg.setData(data);
							eventHandler.sendMessage(delMsg);
							return onTouchEvent;
						}
					} else {
						toDetailButton.onTouchEvent(event);
					}

				} else {
					return onTouchEvent;
				}
				break;
			case MotionEvent.ACTION_MOVE:

				if (!ignoreTouch) {

					// The delete button is made visible at the first move so it is already in
					// place while the row is dragged.
					if (delDetailButton.getVisibility() == View.GONE) {
						delDetailButton.setVisibility(View.VISIBLE);
					}
					setItemSelected(false);
					if (downX < this.getScreenWidth() - swipeLimit) {
						// Clears any pending what=0 messages on eventHandler while the finger
						// moves.
						eventHandler.removeMessages(0);
						Log.i(TAG, "-------item moving");
						float x = event.getX();
						float y = event.getY();

						int xDiff = (int) (x - lastX);
						int yDiff = (int) Math.abs(y - lastY);
						int xMoved = (int) Math.abs(x - lastX);

						// 20 px must be moved before a drag starts; once dragging, 1 px is enough.
						int touchSlop = 20;
						if (isDragging) {
							touchSlop = 1;
						}

						boolean xMoveReached = xMoved > touchSlop;
						boolean yMoveReached = yDiff > touchSlop;
						// The row moves only leftward of rest: at rest with a right edge of 1080,
						// xDiff -30 gives 1050 and moves, while +30 gives 1110 and does not. It
						// moves only if no delete button is open or this row owns it.
						if (leftLayout.getRight() + xDiff < FontLoader.getScreenWidth(context)) {
							if ((!CalllogTab.hasDelButShow || CalllogTab.positionOfViewDelBut == ((Integer) editImage.getTag()).intValue())) {
								leftLayout.layout(leftLayout.getLeft() + xDiff, leftLayout.getTop(), leftLayout.getRight() + xDiff, leftLayout.getBottom());
								lastX = x;
								if (!isDragging) {
									isDragging = true;
								}
							}
						}
						if (xMoveReached) {
							lastX = x;
							lastY = y;
							if (!isDragging) {
								isDragging = true;
							}
						} else if (yMoveReached) {
							Log.i(TAG, "-------item moving");
						}
					} else {
						toDetailButton.onTouchEvent(event);
					}
				} else {
					return onTouchEvent;
				}
				break;
			// If another row owns an open delete button, this down only closes it, sets
			// ignoreTouch and consumes the event.
			case MotionEvent.ACTION_DOWN:

				Log.i(TAG, "-------item down");
				downX = event.getX();
				if ((CalllogTab.positionOfViewDelBut != ((Integer) editImage.getTag()).intValue())) {

					if (CalllogTab.hasDelButShow) {
						closeOtherDelBtns(true);
						CalllogTab.hasDelButShow = false;
						eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
						ignoreTouch = true;
						return true;
					}
				}

				ignoreTouch = false;

				if (downX < this.getScreenWidth() - swipeLimit) {
					lastX = event.getX();
					lastY = event.getY();

					// The row is highlighted on down only while no delete button is open.
					if (!CalllogTab.hasDelButShow) {
						setItemSelected(true);
					} else {
						// if showing ,do't change bg of item
					}
				} else {
					toDetailButton.onTouchEvent(event);
				}

				break;
			// Any other action code, such as a secondary pointer event, slides the row back and
			// clears the highlight.
			default:

				if (!ignoreTouch) {
					resetLeftView(false);
					setItemSelected(false);
				} else {
					return onTouchEvent;
				}
				break;
			}
			onTouchEvent = true;

		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (CalllogTab.hasDelButShow) {
					this.closeOtherDelBtns(true);
					eventHandler.sendEmptyMessage(CalllogTab.CHANGE_TITLE);
					CalllogTab.hasDelButShow = false;
				}
				break;
			default:
				break;
			}
		}

		return onTouchEvent;

	}

	/**
	 * Computes the gap from leftLayout's right edge to its target, the screen width less the
	 * delete button width when showing and the full width otherwise. Example: 1080 px screen, 180
	 * px button, right edge 1000: showing gives -100 and step -20, hiding gives 80 and step 16.
	 * Hiding does not clear hasDelButShow; the callers do.
	 */
	public void resetLeftView(boolean showWithDelBtn) {

		delButVisible = showWithDelBtn;
		Log.i(TAG, "-------leftview.getright:" + leftLayout.getRight());
		if (showWithDelBtn) {
			CalllogTab.hasDelButShow = true;
			int disRight = FontLoader.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.call_log_item_del_btn_width) - leftLayout.getRight();
			slideDistance = disRight;
			slideStep = adjustSlideStep(disRight);
			animHandler.sendEmptyMessage(1);
		} else {
			int disRight = FontLoader.getScreenWidth(context) - leftLayout.getRight();
			slideDistance = disRight;
			slideStep = adjustSlideStep(disRight);
			animHandler.sendEmptyMessage(0);
		}

		Log.i(TAG, "----------------step:" + slideStep);
	}

	private void setItemSelected(boolean isSelected) {
		if (isSelected) {
			setSelected(true);
		} else {
			setSelected(false);
		}
	}

	/**
	 * Default display width in px, used only for the right-edge zone test against downX.
	 */
	private int getScreenWidth() {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * Large gaps move by a fifth, medium ones by 10 px and small ones all at once: 100 gives 20,
	 * 25 gives 10, 5 gives 5, -25 gives -10 and -100 gives -20.
	 */
	private static int adjustSlideStep(int distance) {
		int stepSize = distance;
		if (distance > 40) {
			stepSize = distance / 5;
		} else if (distance > 10) {
			stepSize = 10;
		} else if (distance <= -10) {
			if (distance > -40) {
				stepSize = -10;
			} else {
				stepSize = distance / 5;
			}
		}
		return stepSize;
	}

}
