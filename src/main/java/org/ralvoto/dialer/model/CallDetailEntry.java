package org.ralvoto.dialer.model;

import android.net.Uri;

/**
 * One call of the call log, as the call detail screen shows it
 */
public final class CallDetailEntry {
	public final String number;
	public final CharSequence name;
	public final String countryIso;
	public final String geocode;
	public final int[] callTypes;
	public final long date;
	public final long duration;//秒
	public final CharSequence numberLabel;
	public final int numberType;
	public final CharSequence formattedNumber;
	public final Uri contactUri;
	public final Uri photoUri;

	public CallDetailEntry(String number, CharSequence name, String countryIso, String geocode,
			int[] callTypes, long date, long duration, CharSequence numberLabel, int numberType,
			CharSequence formattedNumber, Uri contactUri, Uri photoUri) {
		this.number = number;
		this.name = name;
		this.countryIso = countryIso;
		this.geocode = geocode;
		this.callTypes = callTypes;
		this.date = date;
		this.duration = duration;
		this.numberLabel = numberLabel;
		this.numberType = numberType;
		this.formattedNumber = formattedNumber;
		this.contactUri = contactUri;
		this.photoUri = photoUri;
	}
}
