/*
 * Hosts the lock-screen call UI. When attached, it reads the boolean preference is_lock and shows
 * either the calling section or the bottom content. It registers itself as the reject listener of
 * its ScreenLockCalling child, so reply, remind-later and hang-up reports from that child set
 * backPressed.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.OnBackListener;
import org.ralvoto.dialer7pro.R;

public class ScrollerSildView extends RelativeLayout implements OnBackListener{
    private final String tag="ScrollerSildView";
    //是否解锁
    private boolean locked = false;
    //可拖动的水平起点
    private final int offsetX=0;
    //可拖动的水平终点
    private final int offsetXRight=0;
    //页面的图标变化
    private ImageView slideIcon;
    //底部显示部分
    private RelativeLayout callingLayout;
    private LinearLayout bottomLayout;
    //隐藏部分
    private LinearLayout hiddenLayout;
    //设置来电显示部分
    private ScreenLockCalling lockCalling;
    private Scroller scroller;
    //多余部分的布局
    private LinearLayout extraLayout;
    //拒绝的标志
    private boolean backPressed = false;
    public ScrollerSildView(Context context) {
        super(context);
    }

    public ScrollerSildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }
    /*初始化*/
    public void init(){
        scroller = new Scroller(getContext());
        slideIcon = (ImageView)findViewById(R.id.sild_call);
        callingLayout = (RelativeLayout)findViewById(R.id.sild_to_calling);
        bottomLayout = (LinearLayout)findViewById(R.id.bottom_content_layout);
        hiddenLayout = (LinearLayout)findViewById(R.id.hid_sild_layout);
        lockCalling = (ScreenLockCalling)findViewById(R.id.screen_lock_call);
        lockCalling.setOnRejectback(this);
        extraLayout = (LinearLayout)findViewById(R.id.aa);
        if(Build.MODEL.equals("HTC 802w")){
            int unlock_padding_right = getResources().getDimensionPixelSize(R.dimen.fm_unlock_phone_padding_right);
            int unlock_padding_left = getResources().getDimensionPixelSize(R.dimen.fm_unlock_phone_padding_left);
            int unlock_padding_bottom = getResources().getDimensionPixelSize(R.dimen.fm_unlock_btn_padding_left);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Defaults to unlocked when the preference is missing; it is read again on every attach,
        // so a changed preference takes effect the next time the view is attached.
        locked= DialerUtils.getBooleanPref(getContext(),"is_lock",false);
        if (locked){
            callingLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }else{
            callingLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

    }


    /**
     * 像素转化
     * @param context
     * @param dipValue
     * @return
     */
    public int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue*scale+0.5f);
    }

    @Override
    public void onBack(int id) {
        switch (id){
            case R.id.sms_reply:
                backPressed = true;
                break;
            case R.id.reminder_later:
                backPressed = true;
                break;
            case R.id.haunup_btn:
                backPressed = true;
                break;
        }
    }
}
