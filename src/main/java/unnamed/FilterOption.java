package unnamed;

/** A filter choice of a parts list: the value sent and the label shown. */
public final class FilterOption {
    public final String value;
    public final String label;

    public FilterOption(String value, String label) {
        this.value = value;
        this.label = label;
    }
}
