package unnamed;

/**
 * Opens a database helper for a configuration (ChatFileChooserHandler's a).
 */
public interface w2 {
    sk0 a(je configuration);
}
