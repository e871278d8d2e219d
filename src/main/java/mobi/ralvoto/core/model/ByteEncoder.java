package mobi.ralvoto.core.model;

import android.util.Base64;

public final class ByteEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
