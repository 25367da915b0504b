package unnamed;

/**
 * A database helper's configuration: d is the database name, e its a6 callback.
 */
public final class je {
    public Object d;
    public Object e;
}
