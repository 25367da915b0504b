package unnamed;

/** Tab under the catalog's name. */
public interface Screen extends Tab {
}
