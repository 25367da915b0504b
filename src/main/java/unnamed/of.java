package unnamed;

/** What declares a referenced function or property: a class or a file. */
public interface of {
}
