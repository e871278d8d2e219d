/*
 * Lets the user drag a picture under a fixed circle and saves the part inside the circle as a
 * round image in app-private storage. onCreate decodes the bitmap named by the "bitmap_path"
 * extra, centres a square circle area on screen and places the image centred. onTouchEvent scrolls
 * the image and keeps imageOffsetX/Y in step with it. Save crops the overlap of the image and the
 * circle, masks it to a circle and writes it as PNG under the name mCropTempPic.jpg. The activity
 * result only reports success, and the caller reads the file.
 */
package org.ralvoto.dialer.tab;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.widget.CropImageView;
import org.ralvoto.dialer7pro.R;

public class FmCropActivity extends Activity implements View.OnClickListener {

	float scaleDelta;
	float startScale;

	private Button cancelButton;
	private Button saveButton;
	private CropImageView imageView;
	private Bitmap sourceBitmap;
	private Bitmap croppedBitmap;

	/**
	 * These are the raw screen coordinates of the last touch point, used to turn each move into a
	 * delta.
	 */
	private int lastTouchX;
	private int lastTouchY;
	/**
	 * This is the screen position of the bitmap's top-left corner. It is clamped at 0 when first
	 * placed and is not clamped while dragging.
	 */
	private int imageOffsetX = 0;
	private int imageOffsetY = 0;
	private final int defaultX = 0;
	private final int defaultY = 0;
	private boolean isZooming = false;

	/**
	 * The circle's bounding square, in pixels, in screen coordinates.
	 */
	private int circleSize;
	private int circleLeft;
	private int circleTop;
	private int circleRight;
	private int circleBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fm_crop_layout);
		imageView = (CropImageView) this.findViewById(R.id.edit_img);
		imageView.scrollTo(0, 0);
		cancelButton = (Button) this.findViewById(R.id.fm_crop_btn_cancel);
		saveButton = (Button) this.findViewById(R.id.fm_crop_btn_save);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		String bitmapPath = this.getIntent().getStringExtra("bitmap_path");
		if (bitmapPath != null) {
			sourceBitmap = DialerUtils.decodeScaledBitmap(this, bitmapPath);
		}
		// If the bitmap is missing, finish() is called, but the rest of onCreate still runs. The
		// offsets are only set when there is a bitmap.
		if (sourceBitmap == null) {
			finish();
		} else {
			imageView.setImageBitmap(sourceBitmap);
			this.croppedBitmap = sourceBitmap;
		}
		// For example, on a 1080x1920 screen where 20dp is 60px: size 960, left 60, top 480, right
		// 1020, bottom 1440.
		circleLeft = DialerUtils.dpToPx(this, 20.0F);
		circleSize = FontLoader.getScreenWidth(this) - circleLeft * 2;
		circleTop = (FontLoader.getScreenHeight(this) - circleSize) / 2;
		circleRight = circleLeft + circleSize;
		circleBottom = circleTop + circleSize;
		if (sourceBitmap != null) {
			// The image is centred on screen. An 800px-wide bitmap on a 1080px screen gets offset
			// 140. A bitmap wider than the screen starts at 0.
			imageOffsetX = (FontLoader.getScreenWidth(this) - sourceBitmap.getWidth()) / 2;
			if (imageOffsetX < 0)
				imageOffsetX = 0;
			imageOffsetY = (FontLoader.getScreenHeight(this) - sourceBitmap.getHeight()) / 2;
			if (imageOffsetY < 0)
				imageOffsetY = 0;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_crop_btn_cancel:
			this.setResult(RESULT_CANCELED);
			Log.i("abc", "------------------result canceled");
			break;
		case R.id.fm_crop_btn_save:
			Log.i("abc", "---:" + imageOffsetX + ":" + imageOffsetY + ":" + defaultX
					+ ":" + defaultY + ":" + imageView.getScale());
			// left and top are the gap from the image edge to the circle edge inside the bitmap,
			// or 0 when the image starts inside the circle.
			int left = circleLeft > imageOffsetX ? circleLeft - imageOffsetX
					: 0;
			int top = circleTop > imageOffsetY ? circleTop - imageOffsetY : 0;
			// width is how far the image and the circle overlap horizontally. Offset 0 with a
			// 1200px bitmap and circleLeft 60: left is 60 and 1140 exceeds 960, so width is 960.
			// Offset 140 with an 800px bitmap: 940 is within circleRight 1020, so width is 800.
			int width = circleLeft > imageOffsetX ? (sourceBitmap.getWidth()
					- (circleLeft - imageOffsetX) > circleSize ? circleSize
					: sourceBitmap.getWidth() - (circleLeft - imageOffsetX))
					: (sourceBitmap.getWidth() + imageOffsetX > circleRight ? circleRight
							- imageOffsetX
							: sourceBitmap.getWidth());
			int height = circleTop > imageOffsetY ? (sourceBitmap.getHeight()
					- (circleTop - imageOffsetY) > circleSize ? circleSize
					: sourceBitmap.getHeight() - (circleTop - imageOffsetY))
					: (sourceBitmap.getHeight() + imageOffsetY > circleBottom ? circleBottom
							- imageOffsetY
							: sourceBitmap.getHeight());
			Log.i("abc", "--mcircletop:" + circleTop + "----mcurrentop:"
					+ imageOffsetY + "---left:" + left + "--ciclebottom:"
					+ circleBottom + "--top:" + top + "---width:" + width
					+ "---height:" + height + "--bitmapHeight:"
					+ sourceBitmap.getHeight() + "--bitmapwidht:"
					+ sourceBitmap.getWidth());
			if (width <= 0 || height <= 0) { // the picture is off the circle: nothing to crop
				this.setResult(RESULT_CANCELED);
				break;
			}
			// The image view's matrix is applied to the cut region, so its scale carries into the
			// crop.
			Bitmap bitmap = Bitmap.createBitmap(this.sourceBitmap, left, top,
					width, height, imageView.getImageMatrix(), false);

			// The output is at least circleSize on each side. The rounded rect over the bw square,
			// with radius bw/2, draws the circle mask.
			int bw = bitmap.getWidth() > circleSize ? bitmap.getWidth()
					: circleSize;
			int bh = bitmap.getHeight() > circleSize ? bitmap.getHeight()
					: circleSize;

			float cx = bw / 2, cy = bw / 2;

			// When the image begins inside the circle, src starts at minus that gap. This shifts
			// the picture by the same amount it sat inside the circle on screen.
			float dLeft = imageOffsetY - circleTop > 0 ? -(imageOffsetY - circleTop)
					: 0;
			float dRight = dLeft + bh;
			float dTop = imageOffsetX - circleLeft > 0 ? -(imageOffsetX - circleLeft)
					: 0;
			float dBottom = dTop + bw;
			Log.i("abc", "-------:" + bitmap.getWidth() + ":"
					+ bitmap.getHeight() + ":" + circleSize);

			Log.i("abc", "----:" + dLeft + ":" + dRight + ":" + dTop + ":"
					+ dBottom + ":" + bw + ":" + bh);

			// ARGB_8888 keeps the corners outside the circle transparent after SRC_IN.
			Bitmap output = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final Paint paint = new Paint();
			final Rect src = new Rect((int) dTop, (int) dLeft, (int) dBottom,
					(int) dRight);
			final Rect dst = new Rect(0, 0, bw, bw);
			final RectF dstf = new RectF(dst);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(dstf, cx, cy, paint);
			// SRC_IN keeps bitmap pixels only where the grey circle was drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dst, paint);
			bitmap = output;
			this.croppedBitmap = bitmap;
			if (saveBitmap(this.croppedBitmap, "mCropTempPic.jpg")) {
				this.setResult(RESULT_OK);
				Log.i("abc", "------------------result ok");
			} else {
				this.setResult(RESULT_CANCELED);
				Log.i("abc", "------------------result error");
			}
			break;

		default:
			return;
		}
		// Cancel, save and every save failure all end here. Clicks on other views return before
		// reaching finish.
		this.finish();
	}

	private boolean saveBitmap(Bitmap bitmap, String fileName) {
		boolean flag = true;
		try {
			FileOutputStream out = this.openFileOutput(fileName,
					MODE_PRIVATE);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A move scrolls the view by the finger delta, and the offset moves the opposite way. A
		// finger moving 30px right gives lastTouchX - x = -30, so scrollBy(-30, ...) and
		// imageOffsetX increases by 30.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();
			scaleDelta = 0.0f;
			startScale = imageView.getScale();
			break;
		case MotionEvent.ACTION_UP:
			isZooming = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isZooming) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				imageView.scrollBy(lastTouchX - x, lastTouchY - y);
				Log.i("abc", "-----:" + imageOffsetX + "----:" + imageOffsetY);
				imageOffsetX = imageOffsetX - (lastTouchX - x);
				imageOffsetY = imageOffsetY - (lastTouchY - y);
				lastTouchX = x;
				lastTouchY = y;
			}
			break;

		default:
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this activity.
		return true;
	}
}
