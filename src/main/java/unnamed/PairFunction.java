package unnamed;

/** A function of two arguments; as a view factory: (parent ViewGroup, view type) to a View. */
public interface PairFunction {
    Object create(Object param1, Object param2);
}
