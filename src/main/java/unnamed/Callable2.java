package unnamed;

import kotlin.jvm.functions.Function0;

/** A function of no arguments, as the Kotlin callers take it (`() -> Any?`). */
public interface Callable2 extends Function0<Object> {
}
