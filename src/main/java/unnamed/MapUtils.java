package unnamed;

/** Kotlin's mapCapacity: a hash map capacity that holds the expected size without rehashing. */
public final class MapUtils {
    private MapUtils() {
    }

    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}
