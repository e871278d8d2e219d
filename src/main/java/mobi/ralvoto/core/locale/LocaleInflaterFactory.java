package mobi.ralvoto.core.locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Leaves every view to the inflater's own creation.
 */
final class LocaleInflaterFactory implements LayoutInflater.Factory {

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return null;
	}
}
