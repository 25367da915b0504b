package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** A value built by its factory on the first getValue() and kept after. */
public final class LazyValue implements Lazy<Object> {
    private Function0<?> factory;
    private Object value;

    public LazyValue(Function0<?> factory) {
        this.factory = factory;
    }

    @Override
    public Object getValue() {
        if (factory != null) {
            value = factory.invoke();
            factory = null;
        }
        return value;
    }

    @Override
    public boolean isInitialized() {
        return factory == null;
    }
}
