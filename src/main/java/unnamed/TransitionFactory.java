package unnamed;

/** Makes the transition that shows an image result on a target. */
public interface TransitionFactory {
    Transition create(ImageResult image, TransitionTarget target);
}
