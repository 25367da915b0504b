package unnamed;

/** The text direction estimators. */
public final class DirectionEstimators {
    /** Left to right, whatever the text. */
    public static final DirectionEstimator LTR = new DirectionEstimator((AppRuntime) null, false);

    private DirectionEstimators() {
    }
}
