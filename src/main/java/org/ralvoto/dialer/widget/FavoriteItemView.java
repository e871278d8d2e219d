/*
 * A favorites list row that the user drags left to uncover a delete button, or taps to open.
 * onTouchEvent moves the inner left layout by hand during a drag. On up or cancel it calls
 * resetLeftView, which settles the row open (the delete button's width uncovered) or closed; the
 * distance and per-message step go into fields before a message is posted to the slide handler.
 * Open state per position lives in the static FavoritesListAdapter.statusMap and FavoritesTab
 * flags, shared by all rows. Other rows are closed by messages to the tab's handler. The row's
 * position comes from the tag the adapter puts on the edit image.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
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

import java.util.Iterator;
import java.util.Map;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.tab.ContactDetailActivity;
import org.ralvoto.dialer.tab.FavoritesTab;
import org.ralvoto.dialer7pro.R;

public class FavoriteItemView extends LinearLayout implements View.OnClickListener{

    //two buttons
    private Button toDetailButton;
    /**
     * Delete button uncovered when the left layout slides left; the first move event forces it
     * visible so it is already in place under the sliding layout.
     */
    Button delDetailButton;
    private RelativeLayout.LayoutParams bottomLineParams;
    Context context;
    private ImageView headImage;
    private TextView nameView;

    ImageView editImage;
    private View bottomLine;
    private ContactItem contactPerson;
    /**
     * When true, showIcon and hitIcon switch visibilities at once without the slide animations;
     * the adapter sets it from its screening flag on every bind.
     */
    private boolean screenEnabled = false;

    LinearLayout leftHeadLayout;
    /**
     * The part of the row that is dragged; its right edge, compared with the screen width, tells
     * how far the row is open.
     */
    LinearLayout leftLayout;
    /**
     * In pixels, from the current right edge of leftLayout to its resting target, negative when it
     * must move left; written by resetLeftView.
     */
    private int leftOffset = 0;	//the offset of slide
    /**
     * Per-message slide amount from computeStep; the local step in the move case shadows this
     * field.
     */
    int step = 0;

    /**
     * X of the down event; every later event of the gesture compares it against the right-edge
     * zone to decide whether the detail button gets the event instead.
     */
    private float downX;
    /**
     * Last position used for move deltas; lastX advances whenever the layout moves or the
     * horizontal slop is passed.
     */
    private float lastX;
    private float lastY;
    /**
     * Set once a drag has moved the layout or passed the slop, so up and cancel settle the row
     * instead of treating the touch as a tap; cleared after settling.
     */
    private boolean isMoving;
    private final int minStep = 10;
    /**
     * On a 1080 px wide screen, downs at x 970 or more are handed to the detail button.
     */
    private final int swipeThreshold = 110; //don't response the slide when (downX > (screen - swipeThreshold))
    private boolean interceptReset = false; //if reset by interceptevent

    //default margin
    int editMarginState = 63;
    private static int animDuration = 300; //anim duration

    /**
     * True only after resetLeftView(true); a delete click is ignored unless it is set, so taps on
     * the delete button while the row is closed send nothing.
     */
    private boolean delDetailShown = false;

    /**
     * Receives the numbered slide messages 0, 1, 3 and 4 posted by this view; it is built with a
     * reference to this view.
     */
    private final Handler animHandler;
    /**
     * Handler supplied by the favorites tab; deletes, taps, title changes and requests to refresh
     * other rows are all reported to it as messages.
     */
    private Handler eventHandler;

    /**
     * Constructor for inflation from XML; it inflates no layout and finds no child views, so the
     * touch and click code, which reads those views, needs the three-argument constructor.
     */
    public FavoriteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animHandler = new FavoriteSlideHandler(this);
    }

    /**
     * Inflates favorite_item_layout into this view and keeps the child views the gesture code
     * uses; the bottom-line params start at full width and 1 dp tall.
     */
    public FavoriteItemView(Context context, ContactItem mPerson, Handler eventHandler) {
        super(context);
        animHandler = new FavoriteSlideHandler(this);
        this.context = context;
        this.contactPerson = mPerson;
        this.eventHandler = eventHandler;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.favorite_item_layout,this,true);
        nameView = (TextView) findViewById(R.id.number_name);
        editImage = (ImageView)findViewById(R.id.img_edit);
        headImage = (ImageView)findViewById(R.id.img_head);
        editImage.setOnClickListener(this);
        delDetailButton = (Button)findViewById(R.id.btn_del_detail);
        delDetailButton.setOnClickListener(this);
        toDetailButton = (Button)findViewById(R.id.btn_to_detail);
        toDetailButton.setOnClickListener(this);
        leftLayout = (LinearLayout)findViewById(R.id.layout_left);
        leftHeadLayout = (LinearLayout)findViewById(R.id.layout_left_head);

        bottomLine = findViewById(R.id.iteam_bottom_line);
        bottomLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DialerUtils.dpToPx(context, 1.0f));
    }

    void moveBottomLine(int left) {
        updateBottomLine(left);
    }

    void increaseEditMargin() {
        editMarginState++;
    }

    void decreaseEditMargin() {
        editMarginState--;
    }

    /**
     * Converts left from dp to pixels and sets it as the bottom line's left margin; the same
     * params object is reused, so the bottom alignment rule is simply added again each call.
     */
    private void updateBottomLine(int left){
        //left is dp
        int marginLeft = DialerUtils.dpToPx(context, left);
        bottomLineParams.setMargins(marginLeft, 0, 0, 0);
        bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomLine.setLayoutParams(bottomLineParams);
        bottomLine.invalidate();
    }

    /*
    * show the edit button
    * */
    public void showIcon(){
        //edit button visible
        editImage.setVisibility(View.VISIBLE);

        setFocusableInTouchMode(true);
        setFocusable(true);

        // Without screening, the head layout slides in from the left by the edit image's width
        // plus its margin and the detail button slides out to the right; with screening the detail
        // button is just hidden.
        if(!screenEnabled){

            editMarginState = 63;

            animHandler.sendEmptyMessage(3);
            animateView(leftHeadLayout,View.VISIBLE,-(editImage.getWidth() + context.getResources().getDimensionPixelSize(R.dimen.rotate_edit_img_margin_left)), 0);

            animateView(toDetailButton,View.GONE,0, toDetailButton.getWidth());
        }else{
            toDetailButton.setVisibility(View.GONE);
        }

    }

    /**
     * Reverse of showIcon: the head layout slides back out to the left. If the delete button is
     * still visible, the row is closed through hitDelDetailBtn instead of sliding the detail
     * button in.
     */
    public void hitIcon(){
        setFocusable(false);
        toDetailButton.setVisibility(View.VISIBLE);

        if(!screenEnabled){
            editMarginState = 98;

            animHandler.sendEmptyMessage(4);
            animateView(leftHeadLayout,View.GONE,0 , -(editImage.getWidth() + context.getResources().getDimensionPixelSize(R.dimen.rotate_edit_img_margin_left)));
            if(delDetailButton.getVisibility() == View.GONE) {
                animateView(toDetailButton, View.VISIBLE,toDetailButton.getWidth(),0);
            }else{
                hitDelDetailBtn(true);
            }
        }else{
            editImage.setVisibility(View.GONE);
            // With screening on, the bottom line is set straight to a 63 dp margin without
            // animation.
            updateBottomLine(63);
        }

    }

    /**
     * Closes this row by settling the left layout at the screen edge and clears its open flag in
     * statusMap, keyed by the position in the edit image tag.
     */
    public void hitDelDetailBtn(boolean slide){
        Integer index = (Integer) editImage.getTag();
        resetLeftView(false);
        FavoritesListAdapter.statusMap.put(index,false);
    }

    /**
     * Plays del_btn_exit on the delete button with a listener that gets this view, and clears the
     * row's flag; when slide is true and the button is still visible, the detail button slides in
     * from the delete button's width.
     */
    public void hitOnlyDelDetailBtn(boolean slide){
        Integer index = (Integer) editImage.getTag();
        toDetailButton.setVisibility(View.VISIBLE);

        Animation exitBtn = AnimationUtils.loadAnimation(context, R.anim.del_btn_exit);
        exitBtn.setAnimationListener(new DelAnimationListener(this));
        delDetailButton.startAnimation(exitBtn);
        if(delDetailButton.getVisibility() == View.VISIBLE && slide) {
            animateView(toDetailButton, View.VISIBLE, delDetailButton.getWidth(), 0);
        }
        FavoritesListAdapter.statusMap.put(index,false);
    }

    /**
     * Attaches, without starting, a horizontal translation between the given offsets lasting
     * animDuration ms; the listener receives the target visibility for the view.
     */
    private void animateView(final View view,final int visibility,int fromX,int toX){

        TranslateAnimation headAnim = new TranslateAnimation(
                fromX, toX, 0, 0);
        headAnim.setDuration(animDuration);
        headAnim.setAnimationListener(new VisibilityAnimationListener(this, view, visibility));
        view.setAnimation(headAnim);
    }

    public void setScreenEnable(boolean flag){
        screenEnabled = flag;
    }

    @Override
    public void onClick(View v) {
        v.getTag();
        switch (v.getId()){
            // The edit icon toggles: if no row has its delete button open, this row opens its own;
            // otherwise every open row, this one included, is closed and the shared flag cleared.
            case R.id.img_edit:
                if(!FavoritesTab.hasDelButShow) {
                    showDelDetailBtn();
                } else {
                    hideOtherDelButtons(true);
                    FavoritesTab.hasDelButShow = false;
                }

                Log.i("abc", "------------edit img click");
                break;
            case R.id.btn_del_detail:
                Log.i("abc", "---delete from favorites--" + contactPerson.contactId+contactPerson.name);
                if (delDetailShown) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    // The position from the edit image tag tells the tab which favorite to delete.
                    Integer viewIndex = (Integer) editImage.getTag();
                    data.putInt("position", viewIndex);
                    msg.setData(data);
                    msg.what = FavoritesTab.DELETE_ITEM;
                    eventHandler.sendMessage(msg);
                }
                break;
            case R.id.btn_to_detail:
                Log.i("abc", "------------btn_to_detail click");
                // Opening the contact also closes any open delete button, this row's included.
                FavoriteItemView.viewContactActionInPhone(context, contactPerson.contactId);
                hideOtherDelButtons(true);
                FavoritesTab.hasDelButShow = false;
                break;
            default:
                Log.i("abc", "------------item view click");
                break;
        }
    }

    /**
     * Shows the delete button, slides the row open, marks this position open and then closes the
     * others; the flag is set first because hideOtherDelButtons(false) skips only this position.
     */
    public void showDelDetailBtn(){
        Integer index = (Integer) editImage.getTag();
        delDetailButton.setVisibility(View.VISIBLE);

        resetLeftView(true);

        FavoritesListAdapter.statusMap.put(index,true);

        /**hide the other items*/
        hideOtherDelButtons(false);
    }

    //hide other del btns
    private void hideOtherDelButtons(boolean itself){
        Log.i("abc","--------------hit otherbtn"+itself);
        Integer curViewindex = (Integer) editImage.getTag();
        Iterator iter = FavoritesListAdapter.statusMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if( (Boolean)entry.getValue() ){
                if( ((Integer)entry.getKey()).intValue() != curViewindex.intValue() || itself){
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("position", (Integer)entry.getKey());
                    msg.setData(data);
                    // Overwriting an existing key is not a structural change to a HashMap, so the
                    // iterator stays valid.
                    FavoritesListAdapter.statusMap.put((Integer) entry.getKey(), false);
                    msg.what = FavoritesTab.REFRESH_BUTTON_SELECTED_STATUS;
                    eventHandler.sendMessage(msg);

                    Log.i("abc","--------------hit btn"+(Integer)entry.getKey());
                }

            }
        }
    }

    /**
     * Same steps as showDelDetailBtn; the adapter calls it when rebinding a row flagged open, and
     * the swipe code calls it when a drag ends short of the threshold.
     */
    public void showOnlyDelDetailBtn(){
        Integer index = (Integer) editImage.getTag();
        delDetailButton.setVisibility(View.VISIBLE);

        resetLeftView(true);

        FavoritesListAdapter.statusMap.put(index,true);
        /**hide the other items*/
        hideOtherDelButtons(false);
    }
    public void setImageEditVertical(){
    }

    public void setImageEditHorizontal(){
    }

    /**
     * Swaps the contact of a recycled row; the adapter refills the visible views.
     */
    public void setContactPerson(ContactItem mPerson){
        this.contactPerson = mPerson;
    }

    /**
     * Starts ContactDetailActivity with the id as the CONTACT_ID extra; FLAG_ACTIVITY_NEW_TASK
     * lets this work when context is not an Activity.
     */
    public static void viewContactActionInPhone(Context context, String contactId) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra("CONTACT_ID", contactId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rc = false;

        if(editImage.getVisibility() == View.GONE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    // A down while another row's delete button is open only closes the open rows
                    // and consumes the down; interceptReset then makes move, up and cancel of this
                    // gesture return false at once.
                    if ((FavoritesTab.positionOfViewDelBut != (Integer) editImage.getTag()) && FavoritesTab.hasDelButShow) {
                        hideOtherDelButtons(true);
                        FavoritesTab.hasDelButShow = false;
                        eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                        interceptReset = true;
                        Log.i("abc", "--------------reset interceptevetn");
                        return true;
                    }
                    interceptReset = false;
                    Log.i("abc", "-------item down");

                    //away from the right edge of the screen
                    if (downX < (getScreenWidth() - swipeThreshold)) {
                        lastX = event.getX();
                        lastY = event.getY();
                        // The pressed highlight is shown only when no delete button is open.
                        if (!FavoritesTab.hasDelButShow) {
                            setSelectedState(true);
                        }
                    } else {
                        //near the right edge, let the detail button take the touch
                        toDetailButton.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (interceptReset) return false;
                    setSelectedState(false);
                    // Division binds first, so this is screen width minus a third of the button
                    // width: 1080 px and a 240 px button give 1000. A right edge beyond it counts
                    // as slid back closed.
                    int nThresh = FontLoader.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.call_log_item_del_btn_width) / 3;

                    int nLeft = leftLayout.getRight();
                    boolean isSwipe = false;
                    if (nLeft > nThresh) {
                        isSwipe = true;
                    } else {
                        isSwipe = false;
                    }
                    // After a drag: if this row owns the open delete button and was not pushed
                    // past the threshold it settles open again; if one is open elsewhere, all rows
                    // close. With none open, a drag ending short of the threshold opens this row
                    // and records it as owner; otherwise it settles closed.
                    if (isMoving) {
                        if (FavoritesTab.hasDelButShow) {
                            if ((FavoritesTab.positionOfViewDelBut == (Integer) editImage.getTag()) && !isSwipe) {
                                resetLeftView(true);
                            } else {
                                hideOtherDelButtons(true);
                                eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                                FavoritesTab.hasDelButShow = false;
                                eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                            }
                        } else {
                            if (isSwipe) {
                                resetLeftView(false);
                            } else {
                                showOnlyDelDetailBtn();
                                FavoritesTab.hasDelButShow = true;
                                FavoritesTab.positionOfViewDelBut = (Integer) editImage.getTag();
                                eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                            }
                        }
                        isMoving = false;
                    } else {
                        // A cancel without a drag settles the row closed.
                        resetLeftView(false);
                    }
                    //near the right edge, let the detail button take the touch
                    if (downX < (getScreenWidth() - swipeThreshold)) {
                        setSelected(false);
                    } else {
                        toDetailButton.onTouchEvent(event);
                    }
                    Log.i("abc", "-------item cancel");
                    break;
                case MotionEvent.ACTION_UP:
                    if (interceptReset) return false;
                    setSelectedState(false);
                    Log.i("abc", "-------item up");
                    int nThresh1 = FontLoader.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.call_log_item_del_btn_width) / 3;

                    int nLeft1 = leftLayout.getRight();
                    boolean isSwipe1 = false;
                    if (nLeft1 > nThresh1) {
                        isSwipe1 = true;
                    }

                    //away from the right edge of the screen
                    if (downX < (getScreenWidth() - swipeThreshold)) {
                        // After a drag the row settles exactly as on cancel and the up is
                        // consumed.
                        if (isMoving) {
                            if (FavoritesTab.hasDelButShow) {
                                if ((FavoritesTab.positionOfViewDelBut == (Integer) editImage.getTag()) && !isSwipe1) {
                                    resetLeftView(true);
                                } else {
                                    hideOtherDelButtons(true);
                                    eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                                    FavoritesTab.hasDelButShow = false;
                                    eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                                }
                            } else {
                                if (isSwipe1) {
                                    resetLeftView(false);
                                } else {
                                    showOnlyDelDetailBtn();
                                    FavoritesTab.hasDelButShow = true;
                                    FavoritesTab.positionOfViewDelBut = (Integer) editImage.getTag();
                                    eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                                }
                            }
                            isMoving = false;

                            break;
                        }
                        // A tap while any delete button is open only closes them and is not
                        // treated as a click.
                        if (FavoritesTab.hasDelButShow) {
                            hideOtherDelButtons(true);
                            eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                            FavoritesTab.hasDelButShow = false;
                            return false;
                        }
                        // A plain tap reports LISTVIEW_ITEAM_CLICKED to the tab with this row's
                        // position.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        Integer viewIndex = (Integer) editImage.getTag();
                        data.putInt("position", viewIndex);
                        msg.what = FavoritesTab.LISTVIEW_ITEAM_CLICKED;
                        msg.setData(data);
                        eventHandler.sendMessage(msg);
                        setSelected(false);
                        return false;
                    } else {
                        //near the right edge, let the detail button take the touch
                        toDetailButton.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (interceptReset) return false;
                    // The delete button is made visible before the layout moves so it shows in the
                    // gap the drag opens.
                    if (delDetailButton.getVisibility() == View.GONE) {
                        delDetailButton.setVisibility(View.VISIBLE);
                    }
                    setSelectedState(false);
                    //away from the right edge of the screen
                    if (downX < (getScreenWidth() - swipeThreshold)) {
                        Log.i("abc", "-------item moving");
                        float x = event.getX();
                        float y = event.getY();
                        int step = (int) (x - lastX);
                        int offx = (int) Math.abs(x - lastX);
                        int offy = (int) Math.abs(y - lastY);
                        boolean xm, ym;
                        // A 20 px slop applies until moving and 1 px after; xm only decides
                        // whether lastX and lastY advance, since the layout move below does not
                        // depend on it.
                        xm = offx > (isMoving ? 1 : 20);
                        ym = offy > (isMoving ? 1 : 20);

                        // The layout follows the finger only while its right edge stays left of
                        // the screen edge, which blocks dragging a closed row rightwards, and only
                        // if no delete button is open or this row owns it. Example: right edge
                        // 1080 on a 1080 px screen, step -30 gives 1050 and moves; step +5 is
                        // refused.
                        if ((leftLayout.getRight() + step < FontLoader.getScreenWidth(context)) &&
                                (!FavoritesTab.hasDelButShow ||
                                        (FavoritesTab.positionOfViewDelBut == (Integer) editImage.getTag()))) {
                            // layout() repositions the child directly without requesting a layout
                            // pass.
                            leftLayout.layout(leftLayout.getLeft() + step, leftLayout.getTop(),
                                    leftLayout.getRight() + step, leftLayout.getBottom());
                            lastX = x;
                            if (!isMoving) isMoving = true;
                        }
                        if (xm) {
                            lastX = x;
                            lastY = y;
                            if (!isMoving) isMoving = true;
                        } else {
                            if (ym) Log.i("abc", "-------item moving");
                        }
                    } else {
                        //near the right edge, let the detail button take the touch
                        toDetailButton.onTouchEvent(event);
                    }
                    break;
                default:
                    // Other actions settle the row closed and clear the highlight, unless the
                    // gesture was taken by the reset on down.
                    if (interceptReset) return false;
                    resetLeftView(false);
                    setSelectedState(false);
            }
            rc = true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (FavoritesTab.hasDelButShow) {
                        hideOtherDelButtons(true);
                        FavoritesTab.hasDelButShow = false;
                        eventHandler.sendEmptyMessage(FavoritesTab.CHANGE_TITLE);
                    }
                    break;
                default:
                    break;
            }
        }
        return rc;
    }

    private void setSelectedState(boolean selected) {
        if (selected) {
            setSelected(true);
        } else {
            setSelected(false);
        }
    }

    /**
     * Display width from the window manager, used for the right-edge zone; slide limits use
     * FontLoader.getScreenWidth instead.
     */
    private int getScreenWidth() {
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    /**
     * Open targets a right edge at screen width minus the delete button width; closed targets the
     * screen width. leftOffset and step are written before the message is posted. Example: 1080 px
     * screen, 240 px button, right edge 1000: open gives -160 and step -32; closed gives 80 and
     * step 16.
     */
    public void resetLeftView(boolean mDelBtnShow) {
        delDetailShown = mDelBtnShow;
        Log.i("abc", "-------leftview.getright:" + leftLayout.getRight());
        if (mDelBtnShow) {
            // Opening sets the shared open flag; closing leaves clearing it to the callers.
            FavoritesTab.hasDelButShow = true;
            leftOffset = FontLoader.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.call_log_item_del_btn_width)
                    - leftLayout.getRight();
            step = computeStep(leftOffset);
            animHandler.sendEmptyMessage(1);
        } else {
            leftOffset = FontLoader.getScreenWidth(context) - leftLayout.getRight();
            step = computeStep(leftOffset);
            animHandler.sendEmptyMessage(0);
        }
        Log.i("abc","----------------step:"+step);
    }

    /**
     * Slide amount per message from the remaining distance: over 40 a fifth, 11 to 40 a fixed 10,
     * -39 to -10 a fixed -10, -40 and below a fifth, anything from -9 to 10 unchanged. Examples:
     * 100 gives 20, 25 gives 10, 7 gives 7, -25 gives -10, -40 gives -8, -100 gives -20.
     */
    private static int computeStep(final int length) {
        int nStep = length;
        if (nStep > 40) {
            nStep = nStep / 5;
        } else if (nStep > 10) {
            nStep = 10;
        } else if (nStep <= -10) {
            if (nStep > -40) {
                nStep = -10;
            } else {
                nStep = nStep / 5;
            }
        }
        return nStep;
    }
}
