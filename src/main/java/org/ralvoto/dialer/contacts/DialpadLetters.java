/*
 * Keypad tables and a text test for dialer search. T9_KEYPAD maps a digit to a regex character
 * class of its letters: T9_KEYPAD[7] is "[pqrs]", while 0 and 1 have none. containsNonAscii flags
 * any char above 0x7F and treats null or empty as plain text.
 */
package org.ralvoto.dialer.contacts;

public final class DialpadLetters {
    public static final String[] PROJECTION = {
        "display_name",
        "data1"
    };

    public static String[] T9_KEYPAD = {
        "", "",
        "[abc]",
        "[def]",
        "[ghi]",
        "[jkl]",
        "[mno]",
        "[pqrs]",
        "[tuv]",
        "[wxyz]"
    };

    public static boolean isPlainText(String targetText) {
        return !containsNonAscii(targetText);
    }

    public static boolean containsNonAscii(String targetText) {
        if (targetText == null || "".equals(targetText)) {
            return false;
        }

        for (int ii = 0; ii < targetText.length(); ii++) {
            char curChar = targetText.charAt(ii);

            if (curChar > 0x7F) {
                return true;
            }
        }

        return false;
    }
}
