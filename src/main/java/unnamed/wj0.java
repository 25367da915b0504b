package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string searches. */
public final class wj0 {
    private wj0() {
    }

    /** Index of the first of chars at or after start, or -1. */
    public static int p0(CharSequence text, char[] chars, int start, boolean ignoreCase) {
        return StringsKt.indexOfAny(text, chars, start, ignoreCase);
    }

    /** Index of part at or after start, case-sensitive, or -1; defaults is unused. */
    public static int o0(CharSequence text, String part, int start, int defaults) {
        return StringsKt.indexOf(text, part, start, false);
    }

    /** Whether length chars of a from aOffset match those of b from bOffset. */
    public static boolean t0(CharSequence a, int aOffset, CharSequence b, int bOffset, int length, boolean ignoreCase) {
        return StringsKt.regionMatchesImpl(a, aOffset, b, bOffset, length, ignoreCase);
    }
}
