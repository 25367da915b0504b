package unnamed;

/** Makes the declaration containers of references; a is the factory in use. */
public final class be0 {
    public static final be0 a = new be0();

    /** The declarations of the file compiled to type. */
    public static of a(Class<?> type) {
        return new c90(type);
    }
}
