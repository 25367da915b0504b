package unnamed;

/** Kotlin's collectionSizeOrDefault: the size of a collection, else 10. */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static int collectionSizeOrDefault(Iterable<?> items) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
