package mobi.ralvoto.apkdownloader;

final public class DownloadLayoutIds {

    public static final int mainLayoutId;

    static {
        mainLayoutId = 2130903041;
    }
}
