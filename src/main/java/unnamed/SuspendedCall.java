package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendedCall {
    private SuspendedCall() {
    }

    /** Resumes the call suspended in continuation: the result it was resumed with. */
    public static Object resume(Object first, Object second, Continuation continuation) {
        return ((SuspendState) continuation).result;
    }
}
