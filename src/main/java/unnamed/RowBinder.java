package unnamed;

public final class RowBinder extends m20 {
    public final e6 handler;

    public RowBinder(int capacity, e6 cache) {
        super(capacity);
        this.handler = cache;
    }

    @Override
    public final void c(Object item, Object value, Object newValue) {
        t30 key = ((t30)item);
        oc0 entry = (oc0)value;
        oc0 replacement = (oc0)newValue;
        ((o3)this.handler.c).f(key, entry.a, entry.b, entry.c);
    }

    /**
     * Each entry weighs its own c against the capacity given to m20.
     */
    @Override
    public final int m(Object item, Object value) {
        t30 key = (t30)item;
        return ((oc0)value).c;
    }
}
