package unnamed;

/** Decodes a loaded image. */
public interface Decoder {
}
