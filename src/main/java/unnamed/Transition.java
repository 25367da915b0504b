package unnamed;

/** Shows an image result on its target. */
public interface Transition {
}
