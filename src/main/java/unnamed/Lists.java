package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared empty list.
 */
public final class Lists {
    public static final List EMPTY = Collections.emptyList();
}
