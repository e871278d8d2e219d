/*
 * Exposes the download_main layout id through a static final field.
 */
package mobi.ralvoto.apkdownloader;

final public class DownloadLayoutIds {

    public static final int mainLayoutId;

    static {
        mainLayoutId = R.layout.download_main;
    }
}
