package unnamed;

import kotlin.jvm.functions.Function0;

/** A function of no arguments written as c(): a Kotlin Function0 (LazyValue's factory). */
public interface xt extends Function0<Object> {
    Object c();

    @Override
    default Object invoke() {
        return c();
    }
}
