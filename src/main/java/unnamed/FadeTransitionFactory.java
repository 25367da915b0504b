package unnamed;

/** A fade-in of a loaded picture over durationMillis. */
public final class FadeTransitionFactory {
    public final int durationMillis;

    public FadeTransitionFactory(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
