package unnamed;

/**
 * Marker type that ChatFileChooserHandler implements; it declares nothing that the code calls.
 */
public interface bl0 {
}
