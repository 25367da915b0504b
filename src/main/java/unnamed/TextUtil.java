package unnamed;

/** Kotlin's trimIndent for the Java files. */
public final class TextUtil {
    private TextUtil() {
    }

    public static String trimIndent(String text) {
        return kotlin.text.StringsKt.trimIndent(text);
    }
}
