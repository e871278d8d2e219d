package org.ralvoto.dialer;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The device's wallpaper. Robolectric's own WallpaperManager shadow fails on SDK 35
 * (NoClassDefFoundError: WallpaperDescription); this one hands out a plain wallpaper picture.
 */
@Implements(WallpaperManager.class)
public class ShadowDeviceWallpaper {

	@Implementation
	protected static WallpaperManager getInstance(Context context) {
		return Shadow.newInstanceOf(WallpaperManager.class);
	}

	@Implementation
	protected Drawable getDrawable() {
		Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(0xFF2C5E8A);
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
	}
}
