/*
 * Fixed column list for a phone-contact query. The array order sets the cursor column indexes:
 * "_id" is 0, "number" is 4 and "lookup" is 6.
 */
package org.ralvoto.dialer.model;

public final class ContactProjection {
	
	public static final String[] PROJECTION = {
        "_id", "display_name",
        "type", "label",
        "number", "photo_id", 
        "lookup"
	};
}
