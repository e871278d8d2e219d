package org.ralvoto.dialer.contacts;

import android.net.Uri;

public final class UriUtils {

    /**
     * This is the same as Uri.equals except that it handles null values correctly.
     *
     * @param u1 First Uri object to compare. May be null.
     * @param u2 Second Uri object to compare. May be null.
     * @return boolean True if u1 and u2 are the same, false otherwise.
     */
    public static boolean isSameUri(Uri u1, Uri u2) {
        if (u1 == null && u2 == null) {
            return true;
        }
        if (u1 == null || u2 == null) {
            return false;
        }
        return u1.equals(u2);
    }
}
