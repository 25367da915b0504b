package unnamed;

public final class SuspendState extends hj {
    public di savedValue;
    public Object result;
    public int flags;

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Setting the sign bit makes flags negative before re-entering with this state.
        this.flags |= Integer.MIN_VALUE;
        return oa.c(null, null, this);
    }

    public SuspendState(fj completion) {
        super(completion);
    }
}
