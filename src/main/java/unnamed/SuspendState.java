/*
 * Continuation state for a suspend call in SuspendedCall: on resumption it stores the result, sets
 * the sign bit of flags to mark the call as resuming, and re-enters SuspendedCall.resume with
 * itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendState extends ContinuationImpl {
    public SavedValue savedValue;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return SuspendedCall.resume(null, null, this);
    }

    public SuspendState(Continuation completion) {
        super(completion);
    }
}
