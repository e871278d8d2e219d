package mobi.ralvoto.resources;

final public class DrawableResources {

    public static final int downloadIcon;
    public static final int pauseIcon;
    public static final int resumeIcon;
    public static final int errorIcon;

	static {
		downloadIcon = 2130837744;
		pauseIcon = 2130837746;
		resumeIcon = 2130837748;
		errorIcon = 2130837750;
	}
}
