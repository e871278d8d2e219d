/*
 * Declares an empty final class that has no members or behavior.
 */
package org.ralvoto.apphelper;

public final class AppHelper {
}
