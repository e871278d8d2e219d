/*
 * Binds a list of SettingInfo objects to iOS-style settings rows and sends row input back to them.
 * getView inflates one shared row layout per recycled view and caches its child views in a
 * TagInfo. When a view is rebound to a different SettingInfo, it first hides the parts the
 * previous type showed, then shows and fills the parts for the new type, and finally sets the top
 * and bottom dividers by position. Toggle, seek bar and item-click callbacks read the SettingInfo
 * back from view tags and call its onClick. The icons are static and shared by all instances; the
 * textleft and seekBarRow flags carry state from getView into bindRow and setFootContent.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import cn.belrotor.ioslikeui.util.DrawableLoader;
import cn.belrotor.ioslikeui.util.FontLoader;

public class SettingInfoAdapter extends ArrayAdapter implements
		AdapterView.OnItemClickListener,
		SeekBar.OnSeekBarChangeListener,
		IosLikeToggleButton.OnCheckedChangeListener {

	/**
	 * Loaded once by loadDrawables and shared by every adapter instance; bindRow and setHeaderIcon
	 * set their bounds, so bounds set for one row apply wherever the same drawable is shown.
	 */
	private static Drawable selectIcon; // icon for active
	private static Drawable unselectIcon;// icon for not active
	private static Drawable brightMoreIcon;// icon for more bright
	private static Drawable brightLessIcon; // icon for less bright

	// icon for sound on
	private static Drawable soundOnIcon;
	// icon for sound off
	private static Drawable soundOffIcon;

	// special parameters for lines
	public boolean textleft = false;
	/**
	 * Set by type-3 rows; while true, bindRow gives header drawables their intrinsic bounds
	 * instead of the bounds it computed.
	 */
	private boolean seekBarRow = false;
	/**
	 * Header icon side, recomputed by each bindRow call as twice the header text size;
	 * setShortLineParams reads the value left by the latest call.
	 */
	private int iconSize = 0;
	/**
	 * Badge drawn to the right of the header on the row whose id is "notification"; set through
	 * getNoticeNumber or getNoticeImages.
	 */
	public Drawable noticenumberImage;

	/**
	 * Optional extra listener, told of every toggle change after the SettingInfo itself has
	 * handled it.
	 */
	protected IosLikeToggleButton.OnCheckedChangeListener checkedChangeListener;

	private final LayoutInflater inflater;
	private Context context;
	private final int emptyValue = 0;
	private float textSize = 0.0f;
	private int leftMargin = 0, shortLineMargin = 0, longLineMargin = 0,
			drawablePadding = 0;
	/**
	 * The arrow is the default right footer drawable on new rows and is reloaded on recycled ones;
	 * the thumb and progress drawables style every seek bar.
	 */
	private BitmapDrawable arrowDrawable, thumbDrawable;
	private Drawable progressDrawable;
	private Typeface typeface;
	/**
	 * With itemIdEnabled, overrides the adapter-wide enabled flag for the single row whose id
	 * equals itemId; the default empty id matches only rows with an empty id.
	 */
	private String itemId = "";
	private boolean itemIdEnabled = false;
	/**
	 * Adapter-wide flag read by bindRow to pick the header colour; a change reaches only rows
	 * bound afterwards.
	 */
	private boolean enabled = true;

	/**
	 * customFont is unboxed, so it must not be null; true loads the font from FontLoader, false
	 * uses the default typeface.
	 */
	public SettingInfoAdapter(Context context, List objects, Boolean customFont) {
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		loadDrawables(context);

		// calculate the separate size
		textSize = IosLikeConstant.ITEM_TEXT_SIZE;
		leftMargin = IosLikeConstant.ITEM_LEFT_MARGIN;
		longLineMargin = IosLikeConstant.ITEM_LINE_LONG_MARGIN;
		shortLineMargin = IosLikeConstant.ITEM_LINE_SHORT_MARGIN;
		drawablePadding = IosLikeConstant.ITEM_DRAWABLE_PADDING;

		if (customFont)
			this.typeface = FontLoader.getTypeface(this.context);
		else
			this.typeface = Typeface.DEFAULT;

		this.arrowDrawable = DrawableLoader.getArrowDrawable(this.context);
		this.thumbDrawable = DrawableLoader.getThumbDrawable(this.context);
		this.progressDrawable = this.context.getResources().getDrawable(
				R.layout.seekbar_style);
	}

	/**
	 * Same setup as the three-argument constructor, but always uses the FontLoader typeface.
	 */
	public SettingInfoAdapter(Context context, List objects) {
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		loadDrawables(context);

		// calculate the separate size
		textSize = IosLikeConstant.ITEM_TEXT_SIZE;
		leftMargin = IosLikeConstant.ITEM_LEFT_MARGIN;
		longLineMargin = IosLikeConstant.ITEM_LINE_LONG_MARGIN;
		shortLineMargin = IosLikeConstant.ITEM_LINE_SHORT_MARGIN;
		drawablePadding = IosLikeConstant.ITEM_DRAWABLE_PADDING;

		this.typeface = FontLoader.getTypeface(this.context);
		this.arrowDrawable = DrawableLoader.getArrowDrawable(this.context);
		this.thumbDrawable = DrawableLoader.getThumbDrawable(this.context);
		this.progressDrawable = this.context.getResources().getDrawable(
				R.layout.seekbar_style);
	}

	/**
	 * Fills the static icons only while selectIcon is still null, so later adapters reuse the
	 * drawables from the first context; only the select icon gets centre gravity.
	 */
	private static void loadDrawables(Context context) {

		// load drawables just load once
		if (selectIcon == null) {
			Resources resources = context.getResources();

			selectIcon = resources.getDrawable(R.drawable.select);

			unselectIcon = resources.getDrawable(R.drawable.unselect);

			brightMoreIcon = resources.getDrawable(R.drawable.bright_more);

			brightLessIcon = resources.getDrawable(R.drawable.bright_less);

			soundOnIcon = resources.getDrawable(R.drawable.sound_on);

			soundOffIcon = resources.getDrawable(R.drawable.sound_off);

			if (selectIcon instanceof BitmapDrawable) {
				// set the drawable gravity to center
				((BitmapDrawable) selectIcon).setGravity(Gravity.CENTER);
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// custom type-10 rows and the standard setting_line rows
		return 2;
	}

	/**
	 * Type 10 rows get their own view type, so the list never hands a custom layout to the
	 * setting_line path as convertView, or the reverse.
	 */
	@Override
	public int getItemViewType(int position) {
		return ((SettingInfo) getItem(position)).getType() == 10 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingInfo settingInfo = (SettingInfo) this.getItem(position);

		// set custom row view

		if (settingInfo.getType() == 10) {
			// custom views, the title names the layout resource
			if (convertView == null) {
				Resources res = context.getResources();
				// The title names a layout resource in this package. A recycled type-10 view is
				// returned as is, without re-inflating.
				int rowId = res.getIdentifier(settingInfo.getTitle(), "layout",
						context.getPackageName());
				convertView = inflater.inflate(rowId, null);
			}

		} else {

			// We need to declare the row in that case the row view is empty
			if (convertView == null) {
				// inflate the row layout
				convertView = inflater.inflate(R.layout.setting_line, null);

				// Row geometry and fonts are set only here, once per inflated view; the recycle
				// path below only refreshes the footer arrow.
				IosLikeRowLayout rowLayout = (IosLikeRowLayout) convertView
						.findViewById(R.id.iosLikeRowLayout);

				// set the location of the view according settings
				LinearLayout.LayoutParams lineparams = (LinearLayout.LayoutParams) rowLayout
						.getLayoutParams();
				lineparams.setMargins(leftMargin, 0, leftMargin, 0);
				lineparams.height = IosLikeConstant.TITLE_BAR_HEIGHT;

				// set the tag in order to hold all the row layout id
				TagInfo tagInfo = new TagInfo();

				// set the header text in the row
				tagInfo.header = (TextView) convertView
						.findViewById(R.id.header);
				tagInfo.header.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tagInfo.header.setTypeface(typeface);
				tagInfo.header.setCompoundDrawablePadding(drawablePadding);

				// set the spring layout
				tagInfo.springView = convertView.findViewById(R.id.body_spring);

				// the seek bar in the row
				tagInfo.seekBar = (SeekBar) convertView
						.findViewById(R.id.body_seekbar);

				// set the image in the row
				tagInfo.image = (ImageView) convertView
						.findViewById(R.id.body_image);
				tagInfo.bodyText = (TextView) convertView
						.findViewById(R.id.body_text);
				tagInfo.bodyText.setTypeface(typeface);
				tagInfo.seekBar.setThumb(thumbDrawable);
				tagInfo.seekBar.setProgressDrawable(progressDrawable);

				tagInfo.bodyText.getPaint().setFakeBoldText(true);

				tagInfo.toggle = (IosLikeToggleButton) convertView
						.findViewById(R.id.toggle_footer);
				tagInfo.footerText = (TextView) convertView
						.findViewById(R.id.text_footer);
				tagInfo.footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize);
				tagInfo.footerText.setCompoundDrawables(null, null,
						arrowDrawable, null);
				tagInfo.footerText.setCompoundDrawablePadding(leftMargin);
				tagInfo.footerText.setTypeface(typeface);
				tagInfo.labelFooter = (TextView) convertView
						.findViewById(R.id.label_footer);

				tagInfo.topDivider = (TextView) convertView
						.findViewById(R.id.top_fill_divider_line);
				tagInfo.bottomShortDivider = (RelativeLayout) convertView
						.findViewById(R.id.bottom_short_devider_line);
				tagInfo.bottomDivider = (TextView) convertView
						.findViewById(R.id.bottom_fill_divider_line);
				tagInfo.shortLine = (TextView) convertView
						.findViewById(R.id.short_line);

				// The tag keeps the child views so recycled rows skip findViewById; its
				// settingInfo starts null, which marks the row as never bound.
				convertView.setTag(tagInfo);
			} else {
				TagInfo tagInfo = (TagInfo) convertView.getTag();
				// Recycled rows get the arrow back, since types 11, 12 and 13 replace the footer's
				// compound drawables.
				tagInfo.footerText.setCompoundDrawables(null, null,
						DrawableLoader.getArrowDrawable(context), null);
			}

			// get the header
			TextView header = ((TagInfo) convertView.getTag()).header;

			// get the spring
			View springView = ((TagInfo) convertView.getTag()).springView;

			// get the seek bar
			SeekBar seekBar = ((TagInfo) convertView.getTag()).seekBar;

			// get the image
			ImageView imageView = ((TagInfo) convertView.getTag()).image;

			// get the body text
			TextView bodyTextView = ((TagInfo) convertView.getTag()).bodyText;

			// get the toggle button
			IosLikeToggleButton toggleButton = ((TagInfo) convertView.getTag()).toggle;

			// get the footer
			TextView footerTextView = ((TagInfo) convertView.getTag()).footerText;

			// get the short footer
			TextView shortFooter = ((TagInfo) convertView.getTag()).labelFooter;

			/*
			 * The SettingInfo object related to row has changed, so we need to
			 * delete all its corresponding row data before refresh the new data.
			 */

			SettingInfo lastSetting = ((TagInfo) convertView.getTag()).settingInfo;

			TextView topLine = ((TagInfo) convertView.getTag()).topDivider;

			RelativeLayout bottomShortLine = ((TagInfo) convertView.getTag()).bottomShortDivider;

			TextView bottomLine = ((TagInfo) convertView.getTag()).bottomDivider;

			TextView shortLine = ((TagInfo) convertView.getTag()).shortLine;

			// Binding runs only when this view last showed a different SettingInfo object;
			// re-showing the same object skips straight to the divider code.
			if (settingInfo != lastSetting) {
				if (lastSetting != null) {
					// Each group hides the views that its types may turn on in the binding switch
					// below, so the new type starts from hidden parts. Types not listed throw,
					// here and below.
					switch (lastSetting.getType()) {
					case 0:
						// hide header
						header.setVisibility(View.GONE);

						// hide spring
						springView.setVisibility(View.GONE);

						// hide image
						imageView.setVisibility(View.GONE);

						// hide body text
						bodyTextView.setVisibility(View.GONE);

						// hide toggle menu
						resetToggle(toggleButton);

						// hide short footer
						shortFooter.setVisibility(View.GONE);
						break;
					case 1:
					case 2:
					case 4:
					case 5:
					case 7:
					case 8:
					case 11:
					case 12:
					case 13:
					case 9:
						// hide header
						header.setVisibility(View.GONE);

						// hide spring
						springView.setVisibility(View.GONE);

						// hide image
						imageView.setVisibility(View.GONE);

						// hide body text
						bodyTextView.setVisibility(View.GONE);

						// hide footer
						footerTextView.setVisibility(View.GONE);

						// hide short footer
						shortFooter.setVisibility(View.GONE);
						break;
					case 3:
					case 6:
						// hide header
						header.setVisibility(View.GONE);

						// hide seek bar
						seekBar.setVisibility(View.GONE);
						// Clearing the listener and tag keeps progress changes on this reused bar
						// from reaching the old SettingInfo.
						seekBar.setOnSeekBarChangeListener(null);
						seekBar.setTag(null);

						// hide image
						imageView.setVisibility(View.GONE);

						// hide body text
						bodyTextView.setVisibility(View.GONE);

						// hide footer
						footerTextView.setVisibility(View.GONE);

						// hide short footer
						shortFooter.setVisibility(View.GONE);
						break;

					default:
						throw new IllegalArgumentException("Unsupport type: "
								+ lastSetting.getType());
					}
				}

				// update the settingInfo object set to last ever seen one
				((TagInfo) convertView.getTag()).settingInfo = settingInfo;

				// get the different row parts from the object
				Drawable[] foot = settingInfo.getFootDrawable();

				switch (settingInfo.getType()) {
				case 0: {
					// toggle row
					hideFooterViews(footerTextView, shortFooter, toggleButton);

					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(), settingInfo.getIcon());
					springView.setVisibility(View.VISIBLE);

					Object value = settingInfo.getValue(context);
					// A Boolean stored value wins; any other value, or null, falls back to
					// isToggleOn.
					boolean toggleOn = (value != null && (value instanceof Boolean)) ? Boolean
							.valueOf(value.toString()) : settingInfo
							.isToggleOn();
					// setChecked runs after resetToggle has cleared the listener and before this
					// adapter is attached, so restoring the state is never reported through
					// onCheckedChanged.
					toggleButton.setChecked(toggleOn);
					toggleButton.setTag(settingInfo);
					toggleButton.setVisibility(View.VISIBLE);

					toggleButton.setOnCheckedChangeListener(this);
					break;

				}

				case 1:
				case 2:
				case 8: {
					hideFooterViews(footerTextView, shortFooter, toggleButton);

					// get and show foot drawable
					String id = settingInfo.getId();
					// Rows with these ids show a select or unselect mark instead of their own
					// icon: a value whose text parses as true, such as "TRUE", selects, while null
					// or any other text unselects. textleft then makes setFootContent keep only a
					// 60x60 left foot drawable.
					if (id.equals("110") || id.equals("111")
							|| id.equals("112") || id.equals("113")
							|| id.equals("114") || id.equals("115")) {
						Object value = settingInfo.getValue(getContext());
						boolean enabled = false;
						if (value != null) {
							enabled = Boolean.parseBoolean(value.toString());
						}

						bindRow(settingInfo.getId(), header,
								settingInfo.getTitle(),
								enabled ? selectIcon : unselectIcon);
						textleft = true;
					} else {
						bindRow(settingInfo.getId(), header,
								settingInfo.getTitle(), settingInfo.getIcon());
					}

					springView.setVisibility(View.VISIBLE);

					// draw the foot text and drawable
					setFootContent(footerTextView, settingInfo.getFoot(),
							foot[0], foot[1], foot[2], foot[3],
							settingInfo.autoScaleFootDrawable());

					break;
				}

				// Text-only footer: the arrow is removed along with every other compound drawable
				// before the text is shown.
				case 11:
					hideFooterViews(footerTextView, shortFooter, toggleButton);

					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(), settingInfo.getIcon());
					springView.setVisibility(View.VISIBLE);

					// show the only text in the footer
					footerTextView.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					showText(footerTextView, settingInfo.getFoot());
					break;

				// The stored value goes to the short label footer and must be a String or null, or
				// the cast throws; its drawables keep their intrinsic size.
				case 7:

					hideFooterViews(footerTextView, shortFooter, toggleButton);

					// get the body text and draw
					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(), settingInfo.getIcon());
					springView.setVisibility(View.VISIBLE);

					// show the value in the short footer
					setFootContent(shortFooter,
							(String) settingInfo.getValue(getContext()),
							foot[0], foot[1], foot[2], foot[3], false);

					break;

				case 5: {
					// The value must be a non-null WifiValueType; its isChoosed result picks the
					// select or unselect mark.
					SettingInfo.WifiValueType wifiValue = (SettingInfo.WifiValueType) settingInfo
							.getValue(getContext());

					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(),
							wifiValue.isChoosed() ? selectIcon : unselectIcon);
					Log.v("end_wife_choice", String.valueOf(settingInfo.getTitle()));

					springView.setVisibility(View.VISIBLE);

					break;
				}

				case 6: {
					// brightness seek bar row, without title
					bindRow(settingInfo.getId(), header, null, brightLessIcon);
					Log.v("endss_", String.valueOf((Object) null));

					bindSeekBar(seekBar, settingInfo);
					setFootContent(footerTextView, null, foot[0], foot[1],
							brightMoreIcon, foot[3], false);
					break;
				}

				case 3: {
					// sound seek bar row
					seekBarRow = true;
					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(), soundOffIcon);
					Log.v("end_setting", String.valueOf(settingInfo.getTitle()));

					bindSeekBar(seekBar, settingInfo);
					setFootContent(footerTextView, null, foot[0], foot[1],
							soundOnIcon, foot[3], false);
					break;
				}

				case 9: {
					// show the icon as image, or the title as body text
					String title = settingInfo.getTitle();
					Drawable icon = settingInfo.getIcon();
					// Either the icon or the title is shown in the body, never both.
					if (icon != null) {
						bodyTextView.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageDrawable(icon);
					} else {
						imageView.setVisibility(View.GONE);
						bodyTextView.setVisibility(View.VISIBLE);
						bodyTextView.setText(title);
					}
					Log.v("end_iamge_", String.valueOf(settingInfo.getTitle()));
					break;
				}

				case 4: {
					// Same boolean parse as the id-marked rows above, with no footer change.
					Object value = settingInfo.getValue(getContext());
					boolean enabled = false;
					if (value != null) {
						enabled = Boolean.parseBoolean(value.toString());
					}
					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(), enabled ? selectIcon
									: unselectIcon);
					springView.setVisibility(View.VISIBLE);

				}
					break;

				// Like type 4, plus a text-only footer.
				case 12: {
					Object value = settingInfo.getValue(getContext());
					boolean enabled = false;
					if (value != null) {
						enabled = Boolean.parseBoolean(value.toString());
					}
					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(), enabled ? selectIcon
									: unselectIcon);
					springView.setVisibility(View.VISIBLE);

					// show the only text in the footer
					footerTextView.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					showText(footerTextView, settingInfo.getFoot());
					break;
				}

				case 13: {
					Object value = settingInfo.getValue(getContext());
					boolean enabled = false;
					if (value != null) {
						enabled = Boolean.parseBoolean(value.toString());
					}

					// The toggle and short footer stay hidden; the footer text is turned back on
					// below.
					hideFooterViews(footerTextView, shortFooter, toggleButton);

					// get the line title
					bindRow(settingInfo.getId(), header,
							settingInfo.getTitle(), enabled ? selectIcon
									: unselectIcon);
					springView.setVisibility(View.VISIBLE);

					// show the footer text with its left drawable
					String footText = settingInfo.getFoot();
					Drawable leftDrawable = foot[0];
					Drawable topDrawable = foot[1];
					Drawable rightDrawable = foot[2];
					Drawable bottomDrawable = foot[3];
					footerTextView.setVisibility(View.VISIBLE);
					// The left drawable is sized to twice the footer text size, e.g. 18px text
					// gives 36x36. The call after it keeps only the left side, so top, right,
					// bottom and the arrow are dropped.
					int drawableSize = (int) (footerTextView.getTextSize() * 2);
					footerTextView.setText(footText);

					Drawable[] compoundDrawables = footerTextView
							.getCompoundDrawables();

					if (leftDrawable != null) {
						compoundDrawables[0] = leftDrawable;
					}
					if (topDrawable != null) {
						compoundDrawables[1] = topDrawable;
					}
					if (rightDrawable != null) {
						compoundDrawables[2] = rightDrawable;
					}
					if (bottomDrawable != null) {
						compoundDrawables[3] = bottomDrawable;
					}

					if (compoundDrawables[0] != null) {
						compoundDrawables[0].setBounds(0, 0, drawableSize,
								drawableSize);
					}
					(footerTextView).setCompoundDrawables(compoundDrawables[0],
							null, null, null);
					break;
				}

				default:
					throw new IllegalArgumentException("Unsupport type: "
							+ settingInfo.getType());
				}
			}

			// Dividers are reset and recomputed on every call, even when binding was skipped,
			// because a recycled view can land at a different position.
			hideBottomLine(bottomLine);
			hideBottomShortLine(bottomShortLine);
			hideTopLine(topLine);

			// With several rows, the first gets the top line and the short bottom line, the last
			// gets the full bottom line, and the others get the short one. A single row gets full
			// top and bottom lines.
			if (getCount() > 1) {
				if (position == 0) {
					showTopLine(topLine);
					showBottomShortLine(bottomShortLine);
				} else if (position == getCount() - 1) {
					showBottomLine(bottomLine);
				} else {
					showBottomShortLine(bottomShortLine);
				}
				// The short line starts after the icon when the row shows one, using iconSize from
				// the latest bindRow call.
				if ((settingInfo.getId().equals("notification") && noticenumberImage != null)|| settingInfo.getIcon() != null) {
					setShortLineParams(shortLine, true);
				} else {
					setShortLineParams(shortLine, false);
				}
			} else {
				showTopLine(topLine);
				showBottomLine(bottomLine);
			}

		}

		return convertView;
	}

	/**
	 * Hides both footer text views and resets the toggle, leaving each caller to show only what
	 * its type needs.
	 */
	private static void hideFooterViews(TextView footerTextView,
			TextView shortFooter, IosLikeToggleButton toggle) {
		footerTextView.setVisibility(View.GONE);
		shortFooter.setVisibility(View.GONE);
		resetToggle(toggle);
	}

	private void bindRow(String id, TextView header, CharSequence title,
			Drawable icon) {
		// With 20px header text, for example, icons get 40x40 bounds; the notification badge gets
		// a fixed width of 100 at the same height.
		iconSize = (int) (header.getTextSize() * 2);

		// the notice image shows on the notification row only; the caller's image is kept
		Drawable notice = noticenumberImage;
		// Net effect: notice is the badge only for the "notification" row when a badge is set,
		// otherwise null, and the icon is bounded in every case.
		if (id.equals("notification") && (notice != null)) {
			notice.setBounds(0, 0, 100, iconSize);
		} else {
			notice = null;
			if (icon != null) {
				icon.setBounds(0, 0, iconSize, iconSize);
			}
			if (id.equals("notification") && (notice != null)) {
				notice.setBounds(0, 0, 100, iconSize);
			} else {
				notice = null;
			}
		}

		if (icon != null) {
			icon.setBounds(0, 0, iconSize, iconSize);
		}

		header.setVisibility(View.VISIBLE);

		header.setText(title);
		// The adapter-wide flag sets colour and header state first; a matching itemId then
		// overrides both.
		if (!enabled) {
			// shut down the row
			header.setTextColor(Color.GRAY);
			header.setClickable(true);
			header.setFocusable(true);
			header.setEnabled(true);
		} else {
			// keep on the row
			header.setTextColor(Color.BLACK);
			header.setClickable(false);
			header.setFocusable(false);
			header.setEnabled(false);
		}

		// this item id, header color grey with enable, or black with disenable.
		if ((id != null) && (itemId != null)) {
			if (id.equals(itemId)) {
				if (!itemIdEnabled) {
					// shut down the row
					header.setTextColor(Color.GRAY);
					header.setClickable(true);
					header.setFocusable(true);
					header.setEnabled(true);
				} else {
					// keep on the row
					header.setTextColor(Color.BLACK);
					header.setClickable(false);
					header.setFocusable(false);
					header.setEnabled(false);
				}
			}

		}
		// setCompoundDrawables keeps the bounds just set; the intrinsic variant replaces them with
		// each drawable's own size.
		if (seekBarRow) {
			header.setCompoundDrawablesWithIntrinsicBounds(icon, null,
					notice, null);
		} else {
			header.setCompoundDrawables(icon, null, notice, null);
		}
	}

	/**
	 * Stores the badge for later bindRow calls; same effect as getNoticeImages.
	 */
	public void getNoticeNumber(Drawable noticenumberImage) {
		this.noticenumberImage = noticenumberImage;

	}
	
	/**
	 * Tag and listener are attached before setProgress. The value must be a non-null Integer, and
	 * onProgressChanged ignores the change unless the bar is pressed, so binding does not call
	 * onClick.
	 */
	private void bindSeekBar(SeekBar seekBar, SettingInfo settingInfo) {
		seekBar.setTag(settingInfo);
		seekBar.setVisibility(View.VISIBLE);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress((Integer) settingInfo.getValue(getContext()));
	}

	private static void showText(TextView textView, CharSequence body) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(body);
	}

	/**
	 * Replaces only the sides given as non-null and keeps the rest, such as the layout's arrow.
	 * textleft wins over autoScale and is cleared after use.
	 */
	private void setFootContent(TextView textView, CharSequence text,
			Drawable left, Drawable top, Drawable right, Drawable bottom,
			boolean autoScale) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);

		// get the draw component.
		Drawable[] drawables = textView.getCompoundDrawables();

		// find if exist specified drawable, if exist then set it, else use the
		// default one which has been set in layout.
		if (left != null) {
			drawables[0] = left;
		}
		if (top != null) {
			drawables[1] = top;
		}
		if (right != null) {
			drawables[2] = right;
		}
		if (bottom != null) {

			drawables[3] = bottom;
		}

		if (textleft) {
			if (drawables[0] != null) {
				drawables[0].setBounds(0, 0, 60, 60);
			}
			(textView).setCompoundDrawables(drawables[0], null, null, null);
			textleft = false;
		} else if (autoScale) {
			// Each side is clamped, not scaled, to twice the text size: with 20px text, a 64x24
			// drawable gets 40x24 bounds.
			int drawableSize = (int) (textView.getTextSize() * 2);
			for (Drawable drawable : drawables) {
				if (drawable == null) {
				} else {
					int w = drawable.getIntrinsicWidth();
					int h = drawable.getIntrinsicHeight();
					if (w >= drawableSize) {
						w = drawableSize;
					}
					if (h >= drawableSize) {
						h = drawableSize;
					}
					drawable.setBounds(0, 0, w, h);
				}
			}
			(textView).setCompoundDrawables(drawables[0], drawables[1],
					drawables[2], drawables[3]);
		} else {
			(textView).setCompoundDrawablesWithIntrinsicBounds(drawables[0],
					drawables[1], drawables[2], drawables[3]);
		}
	}

	/**
	 * Clearing the listener before the next setChecked keeps binding from firing callbacks;
	 * clearing the tag drops the old SettingInfo.
	 */
	private static void resetToggle(IosLikeToggleButton toggle) {
		toggle.setVisibility(View.GONE);
		toggle.setOnCheckedChangeListener(null);
		toggle.setTag(null);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SettingInfo settingInfo = (SettingInfo) parent
				.getItemAtPosition(position);
		switch (settingInfo.getType()) {
		case 1:
		case 2:
		case 7:
		case 8:
		case 11:
		case 13:
			settingInfo.onClick(getContext(), null);
			break;
		case 4:
		case 5:
		case 12:
			settingInfo.onClick(getContext(), true);
			break;
		default:
			break;
		}
	}

	public void setOnCheckedChangeListener(
			IosLikeToggleButton.OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only changes made while the bar is pressed reach the SettingInfo; programmatic
		// setProgress calls are ignored.
		if (seekBar.isPressed()) {
			((SettingInfo) seekBar.getTag()).onClick(getContext(), progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Sends the final progress when the touch ends and the bar is no longer pressed.
		if (!seekBar.isPressed()) {
			((SettingInfo) seekBar.getTag()).onClick(getContext(),
					seekBar.getProgress());
		}
	}

	@Override
	public void onCheckedChanged(IosLikeToggleButton buttonView,
			boolean isChecked) {
		((SettingInfo) buttonView.getTag()).onClick(getContext(), isChecked);
		// The SettingInfo handles the change first; the optional external listener is told
		// afterwards.
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(buttonView, isChecked);
		}
	}

	public void getNoticeImages(Drawable noticenumberImage) {
		this.noticenumberImage = noticenumberImage;
	}



	/**
	 * Static and uses the shared icons, so an adapter must have been constructed first, or
	 * selectIcon is null. Bounds are twice the header text size.
	 */
	public static void setHeaderIcon(TextView header, boolean state) {
		int drawableSize = (int) (header.getTextSize() * 2);
		Drawable drawable = state ? selectIcon : unselectIcon;
		drawable.setBounds(0, 0, drawableSize, drawableSize);
		header.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * bindRow reads the flag, so the change reaches only rows bound after it.
	 */
	public void setItemEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
		}
	}

	public void hideTopLine(TextView view) {
		view.setVisibility(View.GONE);
	}

	public void hideBottomLine(TextView view) {
		view.setVisibility(View.GONE);
	}

	public void hideBottomShortLine(RelativeLayout view) {
		view.setVisibility(View.GONE);
	}

	public void showTopLine(TextView view) {
		view.setVisibility(View.VISIBLE);
	}

	public void showBottomLine(TextView view) {
		view.setVisibility(View.VISIBLE);
	}

	public void showBottomShortLine(RelativeLayout view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Adjusts the existing layout params in place; e.g. iconSize 40, longLineMargin 30 and
	 * drawablePadding 10 give a left margin of 80.
	 */
	public void setShortLineParams(TextView view, boolean hasIcon) {
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (hasIcon) {
			// start the short line after the header icon
			lineParams.leftMargin = longLineMargin + iconSize + drawablePadding;
		} else {
			lineParams.leftMargin = longLineMargin;
		}
	}

	/**
	 * Passing enable as false greys the one row with this id; the override applies only to rows
	 * bound afterwards.
	 */
	public void setItemIdEnable(String id, boolean enable) {
		itemId = id;
		itemIdEnabled = enable;
	}

	/**
	 * class helper, used to store layout of each line of settings row on the setting table
	 * 
	 */
	public static class TagInfo {
		TextView header;
		TextView bodyText;
		View springView;
		IosLikeToggleButton toggle;
		/**
		 * Last SettingInfo bound to this view, compared by identity in getView to decide whether
		 * to rebind.
		 */
		SettingInfo settingInfo;
		TextView footerText;
		RelativeLayout bottomShortDivider;
		TextView bottomDivider;
		TextView topDivider;
		TextView shortLine;
		SeekBar seekBar;
		TextView labelFooter;
		ImageView image;
	}
}
