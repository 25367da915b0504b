package unnamed;

import androidx.work.Logger;

import java.util.LinkedHashSet;

public abstract class ConstraintTracker {
    /**
     * Tag is built once, when the class loads.
     */
    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    /** Guards listeners and state. */
    public final Object lock = new Object();
    public final LinkedHashSet<Object> listeners = new LinkedHashSet<>();
    public Object state;

    /** The constraint's current state, read when the first listener comes. */
    public abstract Object readState();

    public abstract void startTracking();

    public abstract void stopTracking();
}
