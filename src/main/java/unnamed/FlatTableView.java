package unnamed;

/** A table view that is moved from entry to entry. */
public final class FlatTableView extends FlatTable {
}
