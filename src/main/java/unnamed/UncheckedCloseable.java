package unnamed;

/** A resource closed without checked errors. */
public interface UncheckedCloseable {
    void close();
}
