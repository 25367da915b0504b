package unnamed;

/** A function of two arguments under the name h; usable wherever a PairFunction is. */
public interface mu extends PairFunction {
    Object h(Object p1, Object p2);

    @Override
    default Object create(Object p1, Object p2) {
        return h(p1, p2);
    }
}
