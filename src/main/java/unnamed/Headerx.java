package unnamed;

/** Another name of Item, the catalog's section title row. */
public final class Headerx extends Item {
    public Headerx(String title) {
        super(title);
    }
}
