package unnamed;

/** Shows image on target at once, with no animation. */
public final class NoneTransition implements Transition {
    public final ImageResult image;
    public final TransitionTarget target;

    public NoneTransition(ImageResult image, TransitionTarget target) {
        this.image = image;
        this.target = target;
    }
}
