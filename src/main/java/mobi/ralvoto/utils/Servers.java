package mobi.ralvoto.utils;

/**
 * The address of every server the app talks to. By default the one written in the code;
 * with the system property "ralvoto.server" set (e.g. http://127.0.0.1:8080) every server
 * is asked at that address instead, with its own host name as the first part of the path.
 */
public final class Servers {

	public static final String PROPERTY = "ralvoto.server";

	public static String url(String address) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0) {
			return address;
		}
		return server + "/" + address.substring(address.indexOf("://") + 3);
	}
}
