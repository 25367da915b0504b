package unnamed;

/** Joins a text between two others. */
public final class TextFormat {
    private TextFormat() {
    }

    public static String concat(String before, String text, String after) {
        return before + text + after;
    }
}
