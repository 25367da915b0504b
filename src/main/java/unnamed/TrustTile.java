package unnamed;

/** A tile of the catalog header's trust card: an icon and a label. */
public final class TrustTile {
    public final Integer icon;
    public final String label;

    public TrustTile(Integer icon, String label) {
        this.icon = icon;
        this.label = label;
    }
}
