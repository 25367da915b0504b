package unnamed;

/**
 * A callback without arguments (ChatFileChooserHandler's c, which forwards to its z80 target).
 */
public interface v0 {
    void c();
}
