package unnamed;

/** The root table of emoji metadata. */
public final class FlatTableRoot extends FlatTable {
}
