/*
 * Creates NoneTransition objects, which show an image on its target at once with no animation;
 * every instance of this factory counts as equal to every other.
 */
package unnamed;

public final class NoneTransitionFactory implements TransitionFactory {
    @Override
    public final Transition create(ImageResult image, TransitionTarget target) {
        return new NoneTransition(image, target);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof NoneTransitionFactory;
    }

    @Override
    public final int hashCode() {
        // Every instance gets the same hash, which keeps hashCode consistent with equals.
        return NoneTransitionFactory.class.hashCode();
    }
}
