package unnamed;

/**
 * A database helper's callback, carried by a je configuration.
 */
public abstract class a6 {
}
