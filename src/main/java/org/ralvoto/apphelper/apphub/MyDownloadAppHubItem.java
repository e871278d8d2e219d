/*
 * Extends the row view with a download button and a progress bar, and drives downloads from that
 * button. The adapter pushes in the row's package name, APK URL and stored status before any
 * click. onClick chooses its action from that status, updating the row by package name or asking
 * the shared AppDownloadManager to start or cancel by URL. The resulting database writes come back
 * through DownloadMessageHandler and the adapter. It keeps its own references to the child views,
 * found after the parent's, and overrides the parent's setters to act on them.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ralvoto.apphelper.DimenRes;
import org.ralvoto.apphelper.IdRes;
import org.ralvoto.apphelper.StringRes;

public class MyDownloadAppHubItem extends AppHubItem implements View.OnClickListener{

	private String iconUrl = null;
	private String apkUrl = null;
	private String packageName = null;
	private final Context context;
	private TextView titleView = null;
	private TextView shortDescView = null;
	private ImageView iconView = null;
	private Button downloadButton = null;
	private ProgressBar progressBar = null;
	private AppDownloadManager downloadManager = null;
	private int status = 0;

	public MyDownloadAppHubItem(Context context) {
		super(context);
		this.context = context;
		// The view is built during inflation, so the shared manager, and its handler, are created
		// here on the inflating thread if no earlier call created them.
		downloadManager = AppDownloadManager.getInstance(this.context);
	}

	public MyDownloadAppHubItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		downloadManager = AppDownloadManager.getInstance(this.context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(IdRes.title);
		shortDescView = (TextView) findViewById(IdRes.shortDesc);
		iconView = (ImageView) findViewById(IdRes.icon);
		downloadButton = (Button) findViewById(IdRes.downloadButton);
		// The layout must contain the download button, and its clicks go to onClick below.
		downloadButton.setOnClickListener(this);
		progressBar = (ProgressBar) this.findViewById(IdRes.progressBar);
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	public TextView getTitle() {
		return titleView;
	}

	public void setIconUrl(String url) {
		iconUrl = url;
		iconView.setTag(iconUrl);
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIcon(int resId) {
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}

	/**
	 * 设置Apk文件的URL。
	 * 
	 * @param url
	 */
	public void setApkUrl(String url) {
		apkUrl = url;
	}

	public String getApkUrl() {
		return apkUrl;
	}
	
	public void setPackageName(String name){
		packageName = name;
	}

	public ImageView getImageView() {
		if (iconView != null) {
			return iconView;
		}
		return null;
	}

	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the download button do anything; clicks from any other view are ignored.
		if(IdRes.downloadButton == v.getId()){
			Log.i("abc","--------------downlod button onclick----"+status);
			Resources resources;
			// status is whatever the adapter last bound from the cursor, so a click acts on that
			// state and not on the live row. Statuses not listed here, such as 1, 6 or 10, ignore
			// the click.
			switch(this.status){
			case 0:
			case 2:
			case 3:
			case 5:
				resources = context.getResources();
				// The row is marked by package name first and the download is then started by URL.
				// The label changes at once, without waiting for a controller message.
				AppHubDatabase.getInstance(this.context).updateStatusByPackName(packageName);
			    downloadManager.startDownload(apkUrl);
			    downloadButton.setText(resources.getString(StringRes.downloadStartedLabel));
				break;
			case 4:
				resources = context.getResources();
				downloadButton.setText(resources.getString(StringRes.downloadPausedLabel));
				// The label changes before the cancel, which is keyed by the local path derived
				// from apkUrl.
				downloadManager.cancelDownload(apkUrl);
				break;
			case 7:
				// Statuses 7 and 9 restart the download without touching the row or the label.
				downloadManager.startDownload(apkUrl);
				break;
			case 9:
				downloadManager.startDownload(apkUrl);
				break;
			}
		}
		
	}
	
	public Button getDownButton(){
		return this.downloadButton;
	}
	
	public ProgressBar getProgressBar(){
		return this.progressBar;
	}
	
	public void setStatus(int status){
		// This must be set on each bind; the adapter copies cursor column 13 here.
		this.status = status;
	}
	
	public void pauseDownLoad(){
		// Takes the same cancel path as a click in status 4, but leaves the label unchanged.
		downloadManager.cancelDownload(apkUrl);
	}
	/**
     * 设置是否显示desc text。如果为true，就加大text字体，显示desc text。
     * 
     * @param enabled
     */
	public void setDescEnabled(boolean enabled) {
    	final Context context = getContext();
        if (enabled){
            final float titleSize = context.getResources().getDimension(DimenRes.titleTextSize);
            final float descSize = context.getResources().getDimension(DimenRes.descTextSize);
            // The sizes are pixels from getDimension, so COMPLEX_UNIT_PX keeps them unscaled, as
            // in AppHubItem.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            shortDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
            shortDescView.setVisibility(View.VISIBLE);
        } else {
            final float compactTitleSize = context.getResources().getDimension(DimenRes.compactTitleTextSize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, compactTitleSize);
            shortDescView.setVisibility(View.GONE);
        }

	}
	
    public void setShortDesc(String text) {
        if (shortDescView != null) {
            shortDescView.setText(text);
        }
    }

	
}
