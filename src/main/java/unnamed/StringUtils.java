/*
 * Static Java entry points to kotlin.text, each passing on its arguments with case-sensitive
 * matching.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string functions under the names the Java files call. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String truncate(String text, int length) {
        // Gives the first length characters, or the whole text if it is shorter. A negative length
        // throws IllegalArgumentException.
        return StringsKt.take(text, length);
    }

    public static String removePrefix(String text, String prefix) {
        // The text comes back unchanged when it does not start with prefix.
        return StringsKt.removePrefix(text, prefix);
    }

    public static String substringBefore(String text, char delimiter) {
        // With no delimiter the whole text comes back: "items" gives "items".
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** The part of a server field key before its first '.' ("items.0.qty" → "items"). */
    public static String replace(String key, char delimiter) {
        return substringBefore(key, delimiter);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static int indexOfChar(CharSequence text, char c, int start, int defaults) {
        // The defaults argument is not passed on, and the result is -1 when c is absent.
        return StringsKt.indexOf(text, c, start, false);
    }

    public static int indexOfText(CharSequence text, String part, int start, int defaults) {
        return StringsKt.indexOf(text, part, start, false);
    }
}
