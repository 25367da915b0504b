package unnamed

import java.util.WeakHashMap

/** A value set on the main thread, whose observers are told of each change (AndroidX's LiveData). */
class ObservableValue {
    val dataLock = Any()
    var pendingData: Any? = NOT_SET
    var data: Any? = NOT_SET
    var dispatchingValue = false
    var dispatchInvalidated = false
    val observers = Observers()

    /** The observers, and the iterators walking them while a value is dispatched. */
    class Observers : LinkedHashMap<Any, Any>() {
        val iterators = WeakHashMap<AdditionsIterator, Boolean>()
    }

    companion object {
        /** Marks that no value is waiting. */
        val NOT_SET = Any()
    }
}
