package unnamed;

import kotlin.coroutines.Continuation;

public final class oa {
    private oa() {
    }

    /** Resumes the call suspended in continuation: the result it was resumed with. */
    public static Object c(Object first, Object second, Continuation continuation) {
        return ((SuspendState) continuation).result;
    }
}
