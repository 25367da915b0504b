package unnamed;

/** A reference to a function or property. */
public interface yz {
}
