/*
 * Holds one layout id as a literal number, set in a static block.
 */
package mobi.ralvoto.resources;

final public class LayoutResources {

    public static final int layoutResId;

    static {
        layoutResId = 2131296256;
    }
}
