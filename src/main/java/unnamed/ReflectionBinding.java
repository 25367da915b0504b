package unnamed;

import java.io.Serializable;

public abstract class ReflectionBinding implements yz, Serializable {
    public final Object receiver;
    public final Class type;
    public final String name;
    public final String signature;
    public final boolean useCache;
    /**
     * Not serialized, so it is empty after deserialization.
     */
    public transient yz delegate;

    public ReflectionBinding(Object receiver, Class type, String name, String signature, boolean useCache) {
        this.receiver = receiver;
        this.type = type;
        this.name = name;
        this.signature = signature;
        this.useCache = useCache;
    }

    public final of createAdapter() {
        boolean useCache = this.useCache;
        Class type = this.type;
        // useCache picks c90 on the type; otherwise be0.a builds the adapter. getClass() fails at
        // once if be0.a is null.
        if (useCache) {
            be0.a.getClass();
            return new c90(type);
        } else {
            return be0.a(type);
        }
    }
}
