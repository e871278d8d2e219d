/*
 * Holds one view id as a literal number, set in a static block.
 */
package mobi.ralvoto.resources;

final public class IdResources {

    public static final int viewResId;
    static {
        viewResId = 2131165184;
    }
}
