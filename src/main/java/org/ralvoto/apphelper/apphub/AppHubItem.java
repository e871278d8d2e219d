/*
 * A row view with an icon, a title and a short description, whose child views are looked up once
 * inflation finishes. The setters that check for null do nothing when a child is missing.
 * setDescEnabled switches between a layout with a larger title and a visible description and a
 * compact title-only layout, using dimension resources. The icon URL is kept in a field and is
 * also set as the icon view's tag.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.apphelper.DimenRes;
import org.ralvoto.apphelper.IdRes;

/**
 * 内容为下面这种类型的item。
 * <p>
 * icon headline desc
 */
public class AppHubItem extends LinearLayout{
    private String iconUrl = null;
    private String apkUrl = null;
    private TextView titleView = null;
    private ImageView iconView = null;
    private TextView shortDescView = null;

    public AppHubItem(Context context) {
        super(context);
    }

    public AppHubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so setters called earlier find null views.
        titleView = (TextView) findViewById(IdRes.title);
        iconView = (ImageView) findViewById(IdRes.icon);
        shortDescView = (TextView) findViewById(IdRes.shortDesc);
    }

    /**
     * 设置标题。
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置图标URL。
     */
    public void setIconUrl(String url) {
        iconUrl = url;
        // There is no null check here, so this needs an inflated layout that contains the icon
        // view.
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
     * @param url
     */
    public void setApkUrl(String url) {
    	apkUrl = url;
    } 
    
    public String getApkUrl() {
    	return apkUrl;
    }
	public ImageView getImageView() {
	    if (iconView != null) {
	    	return iconView;
	    }
	    return null;
	}
    
    public void setTextColor(int color) {
    	// This needs an inflated title view, since it has no null check.
    	titleView.setTextColor(color);
    }
    


    public void setShortDesc(String text) {
        if (shortDescView != null) {
            shortDescView.setText(text);
        }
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
            // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; passing these
            // values as sp would scale them twice.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            shortDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
            shortDescView.setVisibility(View.VISIBLE);
        } else {
            final float compactTitleSize = context.getResources().getDimension(DimenRes.compactTitleTextSize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, compactTitleSize);
            // GONE removes the description from the layout, so the compact title takes its space.
            shortDescView.setVisibility(View.GONE);
        }
    }
    

}
