package org.ralvoto.dialer.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for an icon, a label and a visibility flag.
 */
final class ViewHolder {
	TextView textView;
	ImageView imageView;
	/**
	 * Rows start visible until a caller clears the flag.
	 */
	boolean visible	= true;
}
