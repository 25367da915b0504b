/*
 * Adapts WorkManager's future-based ListenableWorker to a suspend function. startWork launches
 * runWorker for this worker on a new scope on the Default dispatcher, then returns future for
 * WorkManager to wait on.
 */
package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A WorkManager worker whose work is the suspend function [doWork]; its result completes [future]. */
abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    @JvmField
    val future: SettableFuture<Result> = SettableFuture.create()

    abstract suspend fun doWork(): Result

    override fun startWork(): ListenableFuture<Result> {
        // The returned future stays pending until this coroutine sets a result on it.
        CoroutineScope(Dispatchers.Default).launch { runWorker(this@CoroutineWorker) }
        return future
    }
}
