package unnamed;

/** Wraps a {@link MetadataSource} with an index. */
public final class IndexedSource {
  /**
   * Both fields are final, so a pair never changes after construction.
   */
  public final MetadataSource source;
  public final int index;

  public IndexedSource(MetadataSource source, int index) {
    this.index = index;
    this.source = source;
  }
}
