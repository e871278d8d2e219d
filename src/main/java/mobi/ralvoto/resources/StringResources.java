/*
 * Holds one string id as a literal number, set in a static block.
 */
package mobi.ralvoto.resources;

final public class StringResources {

    public static final int stringResId;
	static {
		stringResId = 2131099650;
    }
}
