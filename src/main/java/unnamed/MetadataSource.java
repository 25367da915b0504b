package unnamed;

/** Emoji metadata, read from the root table. */
public final class MetadataSource {
    public final FlatTableRoot root;

    public MetadataSource(FlatTableRoot root) {
        this.root = root;
    }
}
