package unnamed;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class WorkConstraintsTracker {

    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * Launches a {@link ProductsLoader} for the given work in a scope bound to the returned job.
     */
    public static final Job observeConstraints(
            ConstraintsTracker symbol,
            WorkSpec workSpec,
            CoroutineDispatcher callback,
            ConstraintsListener controller) {
        // The getClass calls fail fast on null arguments. workSpec is not checked.
        symbol.getClass();
        callback.getClass();
        controller.getClass();

        CompletableJob future = JobKt.Job(null);
        CoroutineHelper.launch(
                CoroutineScopeKt.CoroutineScope(callback.plus(future)),
                null,
                new ProductsLoader(symbol, workSpec, controller, null),
                3);
        // Returned at once. Cancelling it stops the tracking launched in its scope; this method
        // does not wait for it.
        return future;
    }

}
