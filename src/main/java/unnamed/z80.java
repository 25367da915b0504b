package unnamed;

/**
 * A target that ChatFileChooserHandler's c forwards to.
 */
public interface z80 extends v0 {
}
