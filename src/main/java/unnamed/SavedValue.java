package unnamed;

/** A value a suspended call keeps. */
public final class SavedValue {
}
