package unnamed;

/** A count joined to its surrounding texts. */
public final class CountFormatter {
    private CountFormatter() {
    }

    public static String joinCount(String prefix, int count) {
        return prefix + count;
    }

    public static String surroundCount(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }
}
