package org.ralvoto.apphelper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ralvoto.apphelper.a.AppNote;

/**
 * Loads images from the net off the main thread; sets one only while the view's tag is still its URL.
 * 
 */
public final class ImageLoader {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public ImageLoader(final Context context) {
	}

	public final void loadImage(final String url, final ImageView view) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = AppNote.loadBitmap(url);
				if (b != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(view.getTag())) {
								view.setImageBitmap(b);
							}
						}
					});
				}
			}
		});
	}
}
