/*
 * Builds the in-call control panel: two rows of three round keys, each an Ios7KeyCall with a
 * caption TextView inside a clickable parent LinearLayout. When inflation finishes, init looks up
 * all children by id, registers click listeners and calls applyLayoutSizes, which sizes keys,
 * captions and margins as fractions of the screen width and loads each key's two bitmaps.
 * setScreenWidth reruns that sizing for another width. Attaching to a window clears the
 * "state_change" preference and refills the captions and their theme colour. setCallback and
 * setOnRingingCallListener pass listeners on to the keys, so they only work after inflation has
 * filled the key fields.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.OnBackListener;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.uihelper.ThemeHelper;

public class CallScreenKeyBoradLayout extends LinearLayout implements
        android.view.View.OnClickListener {
    private LinearLayout speakerParent;
    private TextView speakerText;
    private Ios7KeyCall speakerKey;

    private LinearLayout keypadParent;
    private TextView keypadText;
    private Ios7KeyCall keypadKey;

    private LinearLayout muteParent;
    private TextView muteText;
    private Ios7KeyCall muteKey;

    private LinearLayout contactsParent;
    private TextView contactsText;
    private Ios7KeyCall contactsKey;

    private LinearLayout addCallLayout;
    private LinearLayout faceTimeLayout;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;

    private TextView addCallText;
    private Ios7KeyCall addCallKey;

    private TextView holdText;
    private Ios7KeyCall faceToFaceKey;

    /**
     * Fractions of screenWidth used by applyLayoutSizes: buttonRatio gives the side of each square
     * key, and the margin ratios give the horizontal gaps between the three columns.
     */
    private final double buttonRatio = 0.234375;
    private final double leftMarginRatio = 0.046875;
    private final double centerRightMarginRatio = 0.059375;
    private final double largeRatio = 0.2859375;
    private final double smallRatio = 0.0171875;
    private final double tinyRatio = 0.0234375;
    private final double mediumRatio = 0.0546875;

    /**
     * Starts as the display width in pixels from init and is replaced by setScreenWidth;
     * applyLayoutSizes reads it on every run.
     */
    private int screenWidth;
    /**
     * Derived from screenWidth in applyLayoutSizes and then doubled as the second row's top
     * margin.
     */
    private int topMargin;
    private int layoutWidth;
    private int buttonSize;

    /**
     * Kept so setCallback can hand the same listener to several keys.
     */
    private OnBackListener callback;
    private IncallScreen.onRingingCallBack ringingCallback;

    public CallScreenKeyBoradLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallScreenKeyBoradLayout(Context context) {
        super(context);
    }

    /**
     * rightMarginRatio, which sizes the third column's right margin, has the same value as
     * leftMarginRatio, so the outer gaps match.
     */
    private final double buttonRatioAlt = 0.234375;
    private final double rightMarginRatio = 0.046875;
    private final double centerRightMarginRatioAlt = 0.059375;
    private final double rightMarginRatioAlt = 0.046875;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // init runs here and not in the constructors because findViewById only finds the children
        // once inflation has added them.
        init();
    }

    public void init() {
        // Uses the display metrics rather than getWidth, because the view has not been measured
        // yet at this point.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutWidth = screenWidth;

        speakerParent = (LinearLayout) findViewById(R.id.speaker_parent_layout);
        keypadParent = (LinearLayout) findViewById(R.id.keyPad_parent_layout);
        muteParent = (LinearLayout) findViewById(R.id.mute_parent_layout);
        contactsParent = (LinearLayout) findViewById(R.id.contacts_parent_layout);
        addCallLayout = (LinearLayout) findViewById(R.id.add_call_layout);
        faceTimeLayout = (LinearLayout) findViewById(R.id.face_time_layout);
        firstLayout = (LinearLayout) findViewById(R.id.first_layout);
        secondLayout = (LinearLayout) findViewById(R.id.second_layout);

        muteText = (TextView) findViewById(R.id.mute);
        keypadText = (TextView) findViewById(R.id.keyPad);
        speakerText = (TextView) findViewById(R.id.speaker);
        addCallText = (TextView) findViewById(R.id.addCall);
        holdText = (TextView) findViewById(R.id.hold);
        contactsText = (TextView) findViewById(R.id.contacts);

        muteKey = (Ios7KeyCall) findViewById(R.id.one);
        keypadKey = (Ios7KeyCall) findViewById(R.id.two);
        speakerKey = (Ios7KeyCall) findViewById(R.id.three);
        addCallKey = (Ios7KeyCall) findViewById(R.id.four);
        faceToFaceKey = (Ios7KeyCall) findViewById(R.id.five);
        contactsKey = (Ios7KeyCall) findViewById(R.id.six);

        // Only these four parents get this view as click listener; addCallLayout and
        // faceTimeLayout get none.
        speakerParent.setOnClickListener(this);
        keypadParent.setOnClickListener(this);
        muteParent.setOnClickListener(this);
        contactsParent.setOnClickListener(this);

        // Sizing needs every field looked up above, so it must come last; any id missing from the
        // layout leaves a null field that throws during sizing.
        applyLayoutSizes();
    }

    /**
     * The listener reaches only four of the six keys (mute, speaker, contacts, keypad); addCallKey
     * and faceToFaceKey keep whatever they had. Call this after inflation, since the key fields
     * are null before init runs.
     */
    public void setCallback(OnBackListener callback) {
        this.callback = callback;
        muteKey.setCallback(this.callback);
        speakerKey.setCallback(this.callback);
        contactsKey.setCallback(this.callback);
        keypadKey.setCallback(this.callback);
    }

    @Override
    public void onClick(View v) {
        Log.i("callkeys", " onClick ............");

    }

    /**
     * Only keypadKey receives the ringing listener.
     */
    public void setOnRingingCallListener(IncallScreen.onRingingCallBack ringingCallback) {
        this.ringingCallback = ringingCallback;
        keypadKey.setOnRingingCallListener(this.ringingCallback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A set flag is only reset to false here; nothing else in this method depends on its
        // value.
        boolean flag = DialerUtils.getBooleanPref(getContext().getApplicationContext(), "state_change", false);

        if (flag) {
            DialerUtils.setBooleanPref(getContext().getApplicationContext(), "state_change", false);
        }

        // Captions and colours are set on every attach instead of once at inflation, so each
        // attach uses the string resources and ThemeHelper colour current at that moment.
        muteText.setText(getContext().getResources().getString(R.string.ed_keyborad_mute));
        muteText.setTextColor(ThemeHelper.getSecondaryTextColor());
        keypadText.setText(getContext().getResources().getString(R.string.ed_keyborad_close));
        keypadText.setTextColor(ThemeHelper.getSecondaryTextColor());
        speakerText.setText(getContext().getResources().getString(R.string.ed_keyborad_speaker));
        speakerText.setTextColor(ThemeHelper.getSecondaryTextColor());
        addCallText.setText(getContext().getResources().getString(R.string.ed_keyborad_add_call));
        addCallText.setTextColor(ThemeHelper.getSecondaryTextColor());
        holdText.setText(getContext().getResources().getString(R.string.ed_keyborad_hold));
        holdText.setTextColor(ThemeHelper.getSecondaryTextColor());
        contactsText.setText(getContext().getResources().getString(R.string.ed_keyborad_contacts));
        contactsText.setTextColor(ThemeHelper.getSecondaryTextColor());
    }

    private void applyLayoutSizes() {
        int lefitMargin;
        int centerRightMargin;
        int rightMargin;
        int buttonSize2;

        // Casting truncates: with a 1080-pixel width, 1080 × 0.234375 = 253.125 gives 253-pixel
        // keys, and 1080 × 0.0703125 = 75.9 gives a topMargin of 75.
        buttonSize2 = (int) (screenWidth * buttonRatio);
        topMargin = (int) (screenWidth * (0.0703125));
        buttonSize = buttonSize2;
        // One LayoutParams per column, shared by the key in that column in both rows (mute and add
        // call, keypad and face-to-face, speaker and contacts), so both keys in a column always
        // get the same size.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(buttonSize2, buttonSize2);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(buttonSize2, buttonSize2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(buttonSize2, buttonSize2);
        // For 1080 pixels the margins are 50, 64 and 50; three 253-pixel keys plus 50 + 64 + 64 +
        // 50 take 987 of the 1080 pixels.
        lefitMargin = (int) (screenWidth * leftMarginRatio);
        centerRightMargin = (int) (screenWidth * centerRightMarginRatio);
        rightMargin = (int) (screenWidth * rightMarginRatio);

        Log.i("callkeys", " lefitMargin " + lefitMargin + " centerRightMargin "
                + centerRightMargin + " rightMargin " + rightMargin
                + " mTopMargin " + topMargin);

        muteKey.setLayoutParams(layoutParams1);
        keypadKey.setLayoutParams(layoutParams2);
        speakerKey.setLayoutParams(layoutParams3);
        addCallKey.setLayoutParams(layoutParams1);
        faceToFaceKey.setLayoutParams(layoutParams2);
        contactsKey.setLayoutParams(layoutParams3);

        // Each caption is held to one line and cut with an ellipsis, so a long translated label
        // does not wrap under its 253-pixel-wide key (for 1080 pixels).
        muteText.setSingleLine();
        muteText.setEllipsize(TextUtils.TruncateAt.END);
        keypadText.setSingleLine();
        keypadText.setEllipsize(TextUtils.TruncateAt.END);
        speakerText.setSingleLine();
        speakerText.setEllipsize(TextUtils.TruncateAt.END);
        addCallText.setSingleLine();
        addCallText.setEllipsize(TextUtils.TruncateAt.END);
        holdText.setSingleLine();
        holdText.setEllipsize(TextUtils.TruncateAt.END);
        contactsText.setSingleLine();
        contactsText.setEllipsize(TextUtils.TruncateAt.END);

        ((LinearLayout.LayoutParams) muteText.getLayoutParams()).width = buttonSize2;
        ((LinearLayout.LayoutParams) keypadText.getLayoutParams()).width = buttonSize2;
        ((LinearLayout.LayoutParams) speakerText.getLayoutParams()).width = buttonSize2;
        ((LinearLayout.LayoutParams) addCallText.getLayoutParams()).width = buttonSize2;
        ((LinearLayout.LayoutParams) holdText.getLayoutParams()).width = buttonSize2;
        ((LinearLayout.LayoutParams) contactsText.getLayoutParams()).width = buttonSize2;

        // Column parents wrap their content and get only margins; 4 is the left column, 5 the
        // centre, 6 the right, and 7 the second row.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams4.setMargins(lefitMargin, 0, 0, 0);
        // The centre column has margins on both sides, so it sets the gap to both neighbours.
        layoutParams5.setMargins(centerRightMargin, 0, centerRightMargin, 0);
        layoutParams6.setMargins(0, 0, rightMargin, 0);
        // topMargin is 0 only when screenWidth × 0.0703125 is below 1, that is widths under 15
        // pixels (for example 14 gives 0.98); the fallback of 10 keeps the rows apart.
        if (topMargin == 0) {
            topMargin = 10;
        }
        // The second row sits 2 × topMargin below the first: 150 pixels for a 1080-pixel width.
        layoutParams7.topMargin = 2 * topMargin;

        // Each column's params object is reused for the parent in the same column of the next row,
        // as with the keys above.
        muteParent.setLayoutParams(layoutParams4);
        keypadParent.setLayoutParams(layoutParams5);
        speakerParent.setLayoutParams(layoutParams6);
        addCallLayout.setLayoutParams(layoutParams4);
        faceTimeLayout.setLayoutParams(layoutParams5);
        contactsParent.setLayoutParams(layoutParams6);
        secondLayout.setLayoutParams(layoutParams7);

        Resources resources = getResources();
        // Each key gets two bitmaps, decoded from resources on every run, so a call to
        // setScreenWidth decodes all twelve again.
        muteKey.setBitmap(BitmapFactory.decodeResource(resources,
                R.drawable.icon_dail_mute_hover), BitmapFactory
                .decodeResource(resources,
                        R.drawable.icon_dail_mute_black));

        keypadKey.setBitmap(BitmapFactory.decodeResource(resources,
                R.drawable.icon_dail_keybad_hover), BitmapFactory
                .decodeResource(resources,
                        R.drawable.icon_dail_keybad_black));

        speakerKey.setBitmap(BitmapFactory.decodeResource(resources,
                R.drawable.icon_dail_speaker_hover), BitmapFactory
                .decodeResource(resources,
                        R.drawable.icon_dail_speaker_black));

        addCallKey.setBitmap(BitmapFactory.decodeResource(resources,
                R.drawable.icon_dail_add_grey), BitmapFactory
                .decodeResource(resources,
                        R.drawable.icon_dail_add_black));

        faceToFaceKey.setBitmap(BitmapFactory.decodeResource(resources,
                R.drawable.icon_dail_face2face_grey), BitmapFactory
                .decodeResource(resources,
                        R.drawable.icon_dail_face2face_black));

        contactsKey.setBitmap(BitmapFactory.decodeResource(resources,
                R.drawable.icon_dail_contacts_hover), BitmapFactory
                .decodeResource(resources,
                        R.drawable.icon_dail_contacts_black));
    }

    /**
     * Lets the owner size the panel for a width other than the display width; the new sizes
     * replace those set in init.
     */
    public void setScreenWidth(int width) {
        this.screenWidth = width;
        this.layoutWidth = this.screenWidth;

        applyLayoutSizes();
    }

}
