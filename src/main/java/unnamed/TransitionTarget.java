package unnamed;

/** What a transition shows an image on. */
public interface TransitionTarget {
}
