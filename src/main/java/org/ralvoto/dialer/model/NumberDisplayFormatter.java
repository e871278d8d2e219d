/*
 * Turns a cached call-log name into display text. Empty or null becomes "". Three sentinel strings
 * are swapped for the localized unknown, private and payphone labels, and any other value is
 * returned unchanged.
 */
package org.ralvoto.dialer.model;

import android.content.res.Resources;
import android.text.TextUtils;

import org.ralvoto.dialer7pro.R;

public final class NumberDisplayFormatter {

    /**
     * The sentinels are compared as plain strings: "-1" means unknown, "-2" private and "-3"
     * payphone.
     */
    private final String unknownNumber = "-1";
    private final String privateNumber = "-2";
    private final String payphoneNumber = "-3";

    private final Resources resources;

    public NumberDisplayFormatter(Resources resources) {
        this.resources = resources;
    }

    public final CharSequence format(CharSequence cachedName) {
    	CharSequence name;
    	// TextUtils.isEmpty is true for both null and a zero-length value, so neither reaches the
    	// equals calls below.
    	if (TextUtils.isEmpty(cachedName)) {
    		name = "";
        }else if(cachedName.equals(unknownNumber)){
        	name = resources.getString(R.string.unknown);
        }else if(cachedName.equals(privateNumber)){
        	name = resources.getString(R.string.ed_private_num);
        }else if(cachedName.equals(payphoneNumber)){
        	name = resources.getString(R.string.ed_payphone);
        }else if(!TextUtils.isEmpty(null)){
        	name = null;
        }else {
    		// Ordinary values such as "12345" are returned as the same object.
    		name = cachedName;
    	}
        return name;
    }
}
