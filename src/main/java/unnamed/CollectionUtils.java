package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection functions under the names the Java files call. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The first element, or null for an empty collection. */
    public static Object first(Iterable<?> items) {
        return CollectionsKt.firstOrNull(items);
    }

    /** Joins the items with separator; the other arguments are the defaults' placeholders. */
    public static String joinToString(Iterable<?> items, CharSequence separator, Object prefix, Object postfix, Object transform, int defaults) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }

    public static <T> List<T> take(Iterable<T> items, int count) {
        return CollectionsKt.take(items, count);
    }
}
