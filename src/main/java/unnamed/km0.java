package unnamed;

/** The text direction estimators. */
public final class km0 {
    /** Left to right, whatever the text. */
    public static final DirectionEstimator a = new DirectionEstimator((AppRuntime) null, false);

    private km0() {
    }
}
