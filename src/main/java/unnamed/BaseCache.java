package unnamed;

/** Base of the caches. */
public class BaseCache {
}
