package unnamed;

/** The result of an image request. */
public interface ImageResult {
}
