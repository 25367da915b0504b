package unnamed;

import java.io.Serializable;

/** Fills a list item's view with the item at a position. */
public interface ViewBinder {
    Object bind(Object view, Object item, Serializable position);
}
