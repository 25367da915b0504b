package unnamed;

/** Throws the runtime's standard exceptions. */
public final class Errors {
    private Errors() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Fails where the caller cannot go on. */
    public static void fail() {
        throw new IllegalStateException();
    }
}
