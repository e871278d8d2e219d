/*
 * Builds the incoming-call controls: answer and hang-up buttons, SMS-reply and remind-later items,
 * and an unlock view, with their heights scaled to the screen width. Clicks and touches are
 * reported by view id to two OnBackListeners, one set through setCallback (answer) and one through
 * setOnRejectback (reject). Both are called without a null check, so both must be set before the
 * user can touch the view. setViewChange swaps the pressed and normal looks of the two reply
 * items, and the labels are filled in each time the view is attached.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer.contacts.OnBackListener;
import org.ralvoto.dialer7pro.R;

public class ScreenLockCalling extends LinearLayout implements View.OnClickListener,View.OnTouchListener{

    /**
     * Loaded once in init and applied to the two slide labels.
     */
    private Typeface typeface;
    //接听和挂断的布局
    private LinearLayout acceptLayout;
    private LinearLayout hangupLayout;
    //上划接听，下划拒接
    private TextView answerSlidView ;
    private TextView hangupSlidView ;
    //接听的监听器
    private OnBackListener answerCallback;
    //拒接的监听器
    private OnBackListener rejectCallback;
    //设置拒接的监听器
    public void setOnRejectback(OnBackListener callback){
        this.rejectCallback=callback;
    }
    //对外接口
    public void setCallback(OnBackListener callback){
        this.answerCallback=callback;
    }
    //短信回复和稍后回复的布局
    private LinearLayout smsLayout;
    private LinearLayout reminderLayout;
    //短信回复短信和稍后回复时间的文本框
    private TextView smsText;
    private TextView reminderText;
    //短信回复和稍后回拨的手机文本框背景
    private ImageView phoneImageOne;
    private ImageView phoneImageTwo;
    //能否滑动
    private final boolean enabled=false;
    //滑动解锁
    private FmUnlockView unlockView;
    public ScreenLockCalling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockCalling(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Runs from onFinishInflate so the children exist. The three heights are 165/800 of the screen
     * width, e.g. 0.20625 × 1080 px = 222 px after truncation; the params objects are changed in
     * place.
     */
    public void init(){
        typeface = FontLoader.loadTypeface(getContext());
        smsLayout = (LinearLayout) findViewById(R.id.sms_reply);
        reminderLayout = (LinearLayout) findViewById(R.id.reminder_later);
        //短信和稍后回复时间文本框
        smsText = (TextView)findViewById(R.id.sms_text);
        reminderText = (TextView)findViewById(R.id.reminder_text);
        //短信回复和稍后回拨手机的背景
        phoneImageOne = (ImageView)findViewById(R.id.tel_phone_img_one);
        phoneImageTwo = (ImageView)findViewById(R.id.tel_phone_img_two);

        //接听和挂断布局
        acceptLayout = (LinearLayout)findViewById(R.id.accept_btn);
        hangupLayout = (LinearLayout)findViewById(R.id.haunup_btn);

        //上滑接听，下滑拒接
        answerSlidView = (TextView)findViewById(R.id.answer_sild_view);
        hangupSlidView = (TextView)findViewById(R.id.haunup_slid_view);
        answerSlidView.setTypeface(typeface);
        hangupSlidView.setTypeface(typeface);

        //滑动解锁
        unlockView = (FmUnlockView)findViewById(R.id.sild_unlock_view);

        smsLayout.setOnTouchListener(this);
        reminderLayout.setOnTouchListener(this);

        acceptLayout.setOnClickListener(this);
        hangupLayout.setOnClickListener(this);

        //排版适配
        int width = getResources().getDisplayMetrics().widthPixels;
        int adaptation = (int)((165.0 / 800.0f) * width);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)unlockView.getLayoutParams();
        params.height = adaptation;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) acceptLayout.getLayoutParams();
        params1.height = adaptation;
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) hangupLayout.getLayoutParams();
        params2.height = adaptation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setViewChange(v.getId(),true);
                rejectCallback.onBack(v.getId());
                break;
            case MotionEvent.ACTION_UP:
                setViewChange(v.getId(),false);
                answerCallback.onBack(v.getId());
                break;
            case MotionEvent.ACTION_CANCEL:
                setViewChange(v.getId(),false);
                break;
        }
        return true;
    }

    /**
     * flag true gives the pressed look (white text and icon, pressed background) and false the
     * normal black look; ids other than the two reply items are ignored.
     */
    public void setViewChange(int id,boolean flag){
        switch (id){
            case R.id.sms_reply:
                if (flag){
                    smsText.setTextColor(Color.WHITE);
                    phoneImageOne.setBackgroundResource(R.drawable.pic_btn_hangup_white);
                    smsLayout.setBackgroundResource(R.drawable.bg_sms_btn_pressed);
                }else{
                    smsText.setTextColor(Color.BLACK);
                    phoneImageOne.setBackgroundResource(R.drawable.pic_btn_hangup_black);
                    smsLayout.setBackgroundResource(R.drawable.bg_sms_btn_normal);
                }
                break;
            case R.id.reminder_later:
                if (flag){
                    reminderText.setTextColor(Color.WHITE);
                    phoneImageTwo.setBackgroundResource(R.drawable.pic_btn_hangup_white);
                    reminderLayout.setBackgroundResource(R.drawable.bg_sms_btn_pressed);
                }else{
                    reminderText.setTextColor(Color.BLACK);
                    phoneImageTwo.setBackgroundResource(R.drawable.pic_btn_hangup_black);
                    reminderLayout.setBackgroundResource(R.drawable.bg_sms_btn_normal);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.accept_btn:
                answerCallback.onBack(v.getId());
                break;
            case R.id.haunup_btn:
                answerCallback.onBack(v.getId());
                rejectCallback.onBack(v.getId());
                break;
        }
    }

    /**
     * 设置各个显示的文字
     */
    @Override
    protected void onAttachedToWindow() {
        // Labels are set here rather than in init, so they are reloaded from resources every time
        // the view is attached.
        super.onAttachedToWindow();
        answerSlidView.setText(getContext().getResources().getString(R.string.ed_answer));
        hangupSlidView.setText(getContext().getResources().getString(R.string.ed_reject));
        smsText.setText(getContext().getResources().getString(R.string.ed_sms_reply));
        reminderText.setText(getContext().getResources().getString(R.string.ed_reminder_alter));
    }
}
