package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendState extends ContinuationImpl {
    public di savedValue;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit makes flags negative before re-entering with this state.
        this.flags |= Integer.MIN_VALUE;
        return oa.c(null, null, this);
    }

    public SuspendState(Continuation completion) {
        super(completion);
    }
}
