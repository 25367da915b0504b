package unnamed;

/**
 * A database helper, as ChatFileChooserHandler's a returns it.
 */
public interface sk0 {
}
