package unnamed;

public abstract class ConstraintTracker {
    /**
     * Tag is built once, when the class loads.
     */
    public static final String TAG = LogUtil.tag("ConstraintTracker");
}
