/*
 * A navigation bar layout holding a left arrow, a left button, a title and a right button, each
 * paired with a view whose id ends in Alpha that is shown in its place while its region is
 * pressed. The constructor fixes the height and text sizes. onFinishInflate looks up all eight
 * children by id, so the inflated layout must contain them, then styles them and installs the bar
 * as touch listener on itself and both buttons. onTouch swaps in the Alpha views on ACTION_DOWN,
 * and on UP or CANCEL it swaps them back and may call performClick itself. onScrollTouchEvent lets
 * an outside scroller feed events into the same logic.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeConstant;
import cn.belrotor.ioslikeui.R;
import cn.belrotor.ioslikeui.display.FontLoader;

/**
 * 导航栏组件
 */
public class NavigateBar7 extends RelativeLayout implements View.OnTouchListener {

    private Context appContext = null;
    /**
     * 标题栏的高度
     */
    private int titleBarHeight = 0;
    private float titleTextSize = 0;
    private float buttonTextSize = 0;
    private Ios7Arrow leftArrow = null;
    private Button leftButton = null;
    private TextView titleView = null;
    private Button rightButton = null;
    private View touchedView;

    // alpha
    private Ios7Arrow leftArrowAlpha = null;
    private Button leftButtonAlpha = null;
    private TextView titleViewAlpha = null;
    private Button rightButtonAlpha = null;

    public NavigateBar7(Context context) {
        this(context, null);
    }
    
    public NavigateBar7(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        appContext = context.getApplicationContext();
        // The height comes from a shared constant, and the text sizes are converted from design
        // units through FontLoader.
        titleBarHeight = IosLikeConstant.TITLE_BAR_HEIGHT;
        titleTextSize = FontLoader.designToPixels(context, 34);
        buttonTextSize = FontLoader.designToPixels(context, 32);
    }

    /**
     * 在使用Inflater进行展开视图后，获得子视图的对象，并且设置控件的属性
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftArrow = (Ios7Arrow) this.findViewById(R.id.arrowLeft);
        leftButton = (Button) this.findViewById(R.id.buttonLeft);
        titleView = (TextView) this.findViewById(R.id.title);
        rightButton = (Button) this.findViewById(R.id.buttonRight);

        leftArrowAlpha = (Ios7Arrow) this.findViewById(R.id.arrowLeftAlpha);
        leftButtonAlpha = (Button) this.findViewById(R.id.buttonLeftAlpha);
        titleViewAlpha = (TextView) this.findViewById(R.id.titleAlpha);
        rightButtonAlpha = (Button) this.findViewById(R.id.buttonRightAlpha);

        // inflated alone the bar has no layout params yet
        if (getLayoutParams() != null) {
            getLayoutParams().height = titleBarHeight;
        } else {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight));
        }

        int buttonWidth = 0;
        int buttonMargin7 = FontLoader.designToPixels(appContext, 15);

        // Both arrows get the margin as left and right padding; setArrowPadding also shifts the
        // arrow outline by the left value.
        leftArrow.setArrowPadding(buttonMargin7, 0, buttonMargin7, 0);
        leftArrowAlpha.setArrowPadding(buttonMargin7, 0, buttonMargin7, 0);
        // The right buttons only get end padding, which keeps their text one margin away from the
        // bar's right edge.
        rightButton.setPadding(0, 0, buttonMargin7, 0);
        rightButtonAlpha.setPadding(0, 0, buttonMargin7, 0);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        titleViewAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        leftButtonAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        rightButtonAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

        // All six text views get the same typeface, so each Alpha view renders exactly like the
        // view it replaces.
        titleView.setTypeface(FontLoader.getRegularTypeface(appContext));
        leftButton.setTypeface(FontLoader.getRegularTypeface(appContext));
        rightButton.setTypeface(FontLoader.getRegularTypeface(appContext));
        titleViewAlpha.setTypeface(FontLoader.getRegularTypeface(appContext));
        leftButtonAlpha.setTypeface(FontLoader.getRegularTypeface(appContext));
        rightButtonAlpha.setTypeface(FontLoader.getRegularTypeface(appContext));
       
        buttonWidth = leftArrow.getWidth() + leftButton.getWidth();

        buttonWidth += rightButton.getWidth();

        // title width: 385 without buttons, otherwise 620 minus the buttons' width
        int maxTitleWidth = FontLoader.designToPixels(appContext, buttonWidth == 0 ? 385 : 620);
        // Both titles get the same width, so swapping them keeps the text in place.
        titleView.setWidth(maxTitleWidth - buttonWidth);
        titleViewAlpha.setWidth(maxTitleWidth - buttonWidth);

        // touchedView records which of these three received ACTION_DOWN, which later decides
        // whether a release counts as a click.
        setOnTouchListener(this);
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
    }

    /**
     * 设置当前touched按钮
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The method always returns false, so the touched view's own handling still runs.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchedView = v;
            int[] location = new int[2];
            getLocationOnScreen(location);
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // Raw screen coordinates are compared with the bar's screen position, so the test
            // works whether v is the bar, a button, or null from onScrollTouchEvent.
            boolean validY = rawY > location[1] && rawY < location[1] + getHeight();
            boolean validX = rawX > location[0] && rawX < location[0] + getWidth();
            if (validY && validX) {
                // The left third presses the arrow and the left button together, the right third
                // presses the right button, and the middle does nothing. For a bar at x = 0 with
                // width 900, x < 300 is left and x > 600 is right.
                if (rawX < location[0] + getWidth() / 3.0f) {
                    if (leftArrow.getVisibility() == View.VISIBLE) {
                        leftArrow.setVisibility(View.INVISIBLE);
                        leftArrowAlpha.setVisibility(View.VISIBLE);
                    }
                    if (leftButton.getVisibility() == View.VISIBLE) {
                        leftButton.setVisibility(View.INVISIBLE);
                        leftButtonAlpha.setVisibility(View.VISIBLE);
                    }
                } else if (rawX > location[0] + getWidth() - getWidth() / 3.0f) {
                    if (rightButton.getVisibility() == View.VISIBLE) {
                        rightButton.setVisibility(View.INVISIBLE);
                        rightButtonAlpha.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int[] location1 = new int[2];
            getLocationOnScreen(location1);
            // On release the vertical window reaches twice the bar height below its top, so a
            // finger that slid below the bar can still click.
            boolean validY1 = event.getRawY() > location1[1] 
                && event.getRawY() < location1[1] + getHeight() * 2;
            // noScroll holds only in the band one bar-height below the bar: with top 0 and height
            // 100, y must be between 100 and 200.
            boolean noScroll = event.getRawY() > location1[1] + getHeight() 
                && event.getRawY() < location1[1] + getHeight() * 2;
            if (leftArrowAlpha.getVisibility() == View.VISIBLE) {
                leftArrow.setVisibility(View.VISIBLE);
                leftArrowAlpha.setVisibility(View.INVISIBLE);
            }

            if (leftButtonAlpha.getVisibility() == View.VISIBLE) {
                leftButton.setVisibility(View.VISIBLE);
                leftButtonAlpha.setVisibility(View.INVISIBLE);
                // The originals are restored wherever the release happens. The click fires inside
                // the window, except that a press that began on this button must end in the
                // below-bar band. With top 0 and height 100, a release at y = 150 clicks; a
                // release at y = 50 after pressing the button itself does not.
                if (validY1 && (touchedView != leftButton || (touchedView == leftButton && noScroll))) {
                    leftButton.performClick();
                }
            }

            if (rightButtonAlpha.getVisibility() == View.VISIBLE) {
                rightButton.setVisibility(View.VISIBLE);
                rightButtonAlpha.setVisibility(View.INVISIBLE);
                //performClick
                if (validY1 && (touchedView != rightButton || (touchedView == rightButton && noScroll))) {
                    rightButton.performClick();
                }
            }

            // Cleared so the next gesture does not inherit the previous view.
            touchedView = null;
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Returns true and runs onTouch when the event lies inside the bar. Outside the bar it returns
     * false but still forwards UP and CANCEL, so any pressed Alpha views are swapped back.
     */
    public boolean onScrollTouchEvent(MotionEvent event) {
        boolean bReturn = true;
        int[] location = new int[2];
        getLocationOnScreen(location);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        boolean validY = rawY > location[1] && rawY < location[1] + getHeight();
        boolean validX = rawX > location[0] && rawX < location[0] + getWidth();
        if (validX && validY) {
            // A null view makes touchedView null, so a release inside the window clicks without
            // the below-bar band rule.
            onTouch(null /*v*/, event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
                onTouch(null /*v*/, event);
            }
            bReturn = false;
        }
        
        return bReturn;

    }

}
