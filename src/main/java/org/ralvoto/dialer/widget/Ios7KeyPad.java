/*
 * Inflates a twelve-key dial pad of Ios7Key views plus a call mark view, and sizes them from a
 * screen width given by the caller. Nothing is laid out until setScreenWidth runs. That method
 * stores the full width and calls layoutKeys, which picks the circle size, assigns margins by
 * column and writes each key's digit and letter row. setScreenWidhtRadio then scales that stored
 * full width and switches to narrower ratios below 0.8.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.ralvoto.dialer.contacts.ScreenUtils;
import org.ralvoto.dialer7pro.R;

public class Ios7KeyPad extends LinearLayout {

	private final double DEFAULT_WIDTH_RATIO = 0.234375;
	private final double DEFAULT_MARGIN_RATIO = 0.084375;
	private final double DEFAULT_SMALL_RATIO = 0.059375;

	private final double NARROW_WIDTH_RATIO = 0.2859375;
	private final double NARROW_MARGIN_RATIO = 0.0171875;
	private final double NARROW_SMALL_RATIO = 0.0234375;
	private final double NARROW_EXTRA_RATIO = 0.0546875;

	/**
	 * The current ratios, each multiplied by screenWidth in layoutKeys; they start as the default
	 * set.
	 */
	private double widthRatio = DEFAULT_WIDTH_RATIO;
	private double marginRatio = DEFAULT_MARGIN_RATIO;
	private double smallRatio = DEFAULT_SMALL_RATIO;
	private double extraRatio = DEFAULT_MARGIN_RATIO;

	private int screenWidth;
	private int fullScreenWidth;
	private int topMargin;

	private Ios7Key key1;
	private Ios7Key key2;
	private Ios7Key key3;
	private Ios7Key key4;
	private Ios7Key key5;
	private Ios7Key key6;
	private Ios7Key key7;
	private Ios7Key key8;
	private Ios7Key key9;
	private Ios7Key key0;
	private Ios7Key keyStar;
	private Ios7Key keyPound;

	private View callMarkView;

	private int circleWidth;



	/**
	 * This constructor does not inflate the layout, so the keys stay null and layoutKeys would
	 * throw NullPointerException at key1.
	 */
	public Ios7KeyPad(Context context) {
		super(context);
	}

	public Ios7KeyPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.ios7_keypad_layout, this, true);

		key1 = (Ios7Key) findViewById(R.id.one);
		key2 = (Ios7Key) findViewById(R.id.two);
		key3 = (Ios7Key) findViewById(R.id.three);
		key4 = (Ios7Key) findViewById(R.id.four);
		key5 = (Ios7Key) findViewById(R.id.five);
		key6 = (Ios7Key) findViewById(R.id.six);
		key7 = (Ios7Key) findViewById(R.id.seven);
		key8 = (Ios7Key) findViewById(R.id.eight);
		key9 = (Ios7Key) findViewById(R.id.nine);
		key0 = (Ios7Key) findViewById(R.id.zero);
		keyStar = (Ios7Key) findViewById(R.id.star);
		keyPound = (Ios7Key) findViewById(R.id.pound);
		callMarkView = findViewById(R.id.callmark);


		setClickable(true);
		

	}

	private void layoutKeys() {

		// Example: screenWidth 1080 with the default ratio gives circleWidth (int)253.125 = 253.
		// While ScreenUtils.getItemHeight returns a top margin under 5, the circle shrinks by 1%
		// per step, from 253 to 250 on the first step.
		circleWidth = (int) (screenWidth * widthRatio);
		topMargin = ScreenUtils.getItemHeight(getContext(), circleWidth);
		while(topMargin<5){
			circleWidth = (int) (99.0f * circleWidth / 100.0f);
			topMargin = ScreenUtils.getItemHeight(getContext(), circleWidth);
		}
		// The keys of each column share one LayoutParams instance. The left column gets a left
		// margin, the middle column equal side margins and the right column a right margin; zero
		// also gets a bottom margin.
		LayoutParams normalParam = new LayoutParams(circleWidth, circleWidth);
		LayoutParams smallParam = new LayoutParams(circleWidth, circleWidth);
		LayoutParams rightParam = new LayoutParams(circleWidth, circleWidth);
		LayoutParams zeroParam = new LayoutParams(circleWidth, circleWidth);

		normalParam.setMargins((int) (screenWidth * marginRatio), topMargin,
				0, 0);
		smallParam.setMargins((int) (screenWidth * smallRatio), topMargin,
				(int) (screenWidth * smallRatio), 0);
		rightParam.setMargins(0, topMargin, (int) (screenWidth * marginRatio),
				0);
		zeroParam.setMargins((int) (screenWidth * smallRatio), topMargin,
				(int) (screenWidth * smallRatio), topMargin);

		LinearLayout.LayoutParams callMarkParams = (LayoutParams) callMarkView
				.getLayoutParams();
		// Three circles plus two small margins; for width 1080 and circle 253 this is (int)(128.25
		// + 759) = 887.
		callMarkParams.width = (int) (screenWidth * smallRatio * 2 + circleWidth * 3);

		key1.setLayoutParams(normalParam);
		key2.setLayoutParams(smallParam);
		key3.setLayoutParams(rightParam);
		key4.setLayoutParams(normalParam);
		key5.setLayoutParams(smallParam);
		key6.setLayoutParams(rightParam);
		key7.setLayoutParams(normalParam);
		key8.setLayoutParams(smallParam);
		key9.setLayoutParams(rightParam);
		keyStar.setLayoutParams(normalParam);
		key0.setLayoutParams(zeroParam);
		keyPound.setLayoutParams(rightParam);

		// Labels are reassigned on every layout pass, so running layoutKeys again keeps them in
		// place.
		key1.setNumber("1");
		key1.setCode("");

		key2.setNumber("2");
		key2.setCode("A B C");

		key3.setNumber("3");
		key3.setCode("D E F");

		key4.setNumber("4");
		key4.setCode("G H I");

		key5.setNumber("5");
		key5.setCode("J K L");

		key6.setNumber("6");
		key6.setCode("M N O");

		key7.setNumber("7");
		key7.setCode("P Q R S");

		key8.setNumber("8");
		key8.setCode("T U V");

		key9.setNumber("9");
		key9.setCode("W X Y Z");

		key0.setNumber("0");
		key0.setCode("  +  ");

		keyStar.setNumber("*");
		keyStar.setCode("");

		keyPound.setNumber("#");
		keyPound.setCode("");

	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
		// fullScreenWidth keeps the unscaled value that setScreenWidhtRadio scales from; this must
		// be called first, or the ratio method works from 0.
		this.fullScreenWidth = screenWidth;
		layoutKeys();

	}

	public void setScreenWidhtRadio(float radio) {
		this.screenWidth = (int) (fullScreenWidth * radio);
			// Example: full width 1080 and radio 0.7 give screenWidth 756 and the narrow ratios; a
			// radio of 0.8 or more restores the defaults.
			if (radio < 0.8f) {
				widthRatio = NARROW_WIDTH_RATIO;
				marginRatio = NARROW_MARGIN_RATIO;
				smallRatio = NARROW_SMALL_RATIO;
				extraRatio = NARROW_EXTRA_RATIO;

			} else {
				widthRatio = DEFAULT_WIDTH_RATIO;
				marginRatio = DEFAULT_MARGIN_RATIO;
				smallRatio = DEFAULT_SMALL_RATIO;
				extraRatio = DEFAULT_MARGIN_RATIO;
			}

			layoutKeys();

	}

	/**
	 * Both values come from the last layoutKeys run and are 0 before it.
	 */
	public int getTopMargin() {
		return this.topMargin;
	}

	public int getCircleWidth() {
		return this.circleWidth;
	}

}
