package unnamed;

/** The request a hook is asked about. */
public interface RequestContext {
}
