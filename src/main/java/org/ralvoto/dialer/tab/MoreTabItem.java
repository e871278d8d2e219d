/*
 * A list row for one downloadable app, with title, optional short description, icon, arrow and a
 * download button with a progress bar. The child views are found in onFinishInflate. The setters
 * with null checks do nothing before that, while setIconUrl, setDescEnabled and setTextColor need
 * the views to exist. The owner sets the URLs, package name and status code, and a download-button
 * click then starts or cancels the download through the shared AppDownloadManager, depending on
 * that status.
 */
package org.ralvoto.dialer.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.apphelper.apphub.AppDownloadManager;
import org.ralvoto.apphelper.apphub.AppHubDatabase;
import org.ralvoto.dialer7pro.R;

public class MoreTabItem extends LinearLayout implements View.OnClickListener {

	private final Context context;

	private String iconUrl = null;
	private String apkUrl = null;
	private String packageName = null;

	private TextView titleView = null;
	private TextView shortDescView = null;
	private ImageView iconView = null;
	private Button downButton = null;
	private ProgressBar progressBar = null;
	private ImageView arrowLeft = null;

	/**
	 * Both constructors fetch the manager through getInstance with this row's context.
	 */
	private AppDownloadManager downloader = null;

	/**
	 * This code is set only through setStatus and read only by onClick.
	 */
	private int status = 0;

	public MoreTabItem(Context context) {
		super(context);
		this.context = context;
		downloader = AppDownloadManager.getInstance(this.context);
	}

	public MoreTabItem(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		this.context = mContext;
		downloader = AppDownloadManager.getInstance(this.context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.app_title);
		titleView.setTypeface(FontLoader.getTypeface(this.context));
		shortDescView = (TextView) findViewById(R.id.short_desc);
		shortDescView.setTypeface(FontLoader.getTypeface(this.context));
		iconView = (ImageView) findViewById(R.id.app_icon);
		downButton = (Button) findViewById(R.id.download_button);
		downButton.setTypeface(FontLoader.getTypeface(this.context));
		downButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		arrowLeft = (ImageView) findViewById(R.id.arrow_left);
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public TextView getTitle() {
		return this.titleView;
	}

	public void setShortDesc(String shortDesc) {
		if (shortDescView != null) {
			shortDescView.setText(shortDesc);
		}
	}

	public TextView getShortDesc() {
		return this.shortDescView;
	}

	/**
	 * getDimension already returns pixels, so sizes are applied in COMPLEX_UNIT_PX to avoid a
	 * second scaling. Without the description, the title uses its own title-only size.
	 */
	public void setDescEnabled(boolean enabled) {
		Context c = getContext();
		if (enabled) {
			float titleTextSize = c.getResources().getDimension(
					R.dimen.app_hub_item_title_text_size);
			float shortDescTextSize = c.getResources().getDimension(
					R.dimen.app_hub_item_desc_text_size);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			shortDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					shortDescTextSize);
			shortDescView.setVisibility(TextView.VISIBLE);
		} else {
			float titleOnlyTextSize = c.getResources().getDimension(
					R.dimen.app_hub_item_title_only_text_size);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleOnlyTextSize);
			shortDescView.setVisibility(TextView.GONE);
		}
	}

	public void setIconUrl(String url) {
		iconUrl = url;
		// The URL is also stored as the icon view's tag, so code that holds only the view can read
		// it back.
		iconView.setTag(iconUrl);
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setIcon(int resId) {
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}

	public void setApkUrl(String url) {
		apkUrl = url;
	}

	public String getApkUrl() {
		return this.apkUrl;
	}

	public void setPackageName(String name) {
		packageName = name;
	}

	public ImageView getImageView() {
		return this.iconView;
	}

	public ImageView getArrowLeft() {
		return this.arrowLeft;
	}

	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}
	
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.download_button:
			// Status 0, 2, 3 and 5 update the database entry, relabel the button and start the
			// download. Status 4 relabels the button and cancels. Status 7 and 9 restart the
			// download without either of those steps. Any other value does nothing.
			switch (status) {
			case 0:
			case 2:
			case 3:
			case 5:
				// packageName stays null unless setPackageName was called first.
				AppHubDatabase.getInstance(context).updateStatusByPackName(packageName);
				downButton.setText(context.getResources().getString(R.string.appdownload_loading));
				downloader.startDownload(this.apkUrl);
				break;
			
			case 4:
				downButton.setText(context.getResources().getString(R.string.appdownload_paused));
				downloader.cancelDownload(this.apkUrl);
				break;
			case 7:
			case 9:
				downloader.startDownload(this.apkUrl);
				break;
			default:
				break;
				}
			break;
		default:
			break;
		}
	}
	public Button getDownButton(){
		return this.downButton;
	}
	
	public ProgressBar getProgressBar () {
		return this.progressBar;
	}

	public void setStatus (int status) {
		this.status = status;
	}
	
	/**
	 * This makes the same cancel call as status 4 in onClick, but leaves the button label as it
	 * is.
	 */
	public void pauseDownLoad () {
		downloader.cancelDownload(this.apkUrl);
	}
}
