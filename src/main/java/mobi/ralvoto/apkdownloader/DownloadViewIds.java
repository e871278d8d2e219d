/*
 * Holds four view ids from the generated R class in static final fields: the start and pause
 * buttons, the URL field and the status text. They are assigned once in the static initializer.
 */
package mobi.ralvoto.apkdownloader;

final public class DownloadViewIds {

    public static final int startButtonId;
    public static final int pauseButtonId;
    public static final int urlEditId;
    public static final int statusTextId;

    static {
        startButtonId = R.id.startButtonId;
        pauseButtonId = R.id.pauseButtonId;
        urlEditId = R.id.urlEditId;
        statusTextId = R.id.statusTextId;
    }
}
