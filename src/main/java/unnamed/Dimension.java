package unnamed;

/** One side of a size. */
public final class Dimension {
}
