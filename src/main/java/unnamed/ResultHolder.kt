package unnamed

import androidx.work.impl.utils.futures.SettableFuture

/** The future a worker's coroutine completes with its result. */
class ResultHolder {
    val future: SettableFuture<Any?> = SettableFuture.create()
}

/** The future a worker's result or error completes. */
typealias SettableResult = SettableFuture<Any?>
