package unnamed;

/** A resource closed without checked errors. */
public interface qm {
    void close();
}
