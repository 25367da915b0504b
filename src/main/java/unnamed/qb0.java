package unnamed;

/** Base of the caches. */
public class qb0 {
}
