package unnamed;

import java.util.List;

/** Kotlin's empty list. */
public final class ListConstants {
    public static final List EMPTY = kotlin.collections.CollectionsKt.emptyList();

    private ListConstants() {
    }
}
