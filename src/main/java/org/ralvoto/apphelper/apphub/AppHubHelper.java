package org.ralvoto.apphelper.apphub;

/**
 * Home of the app-list fetch and the apphub inserts (not written yet).
 * 
 */
public final class AppHubHelper {
}
