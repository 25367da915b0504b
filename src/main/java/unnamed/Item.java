package unnamed;

/** A section title row of the catalog list. */
public class Item {
    public final String title;

    public Item(String title) {
        this.title = title;
    }
}
