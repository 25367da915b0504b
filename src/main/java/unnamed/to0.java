package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** The coroutine launch under its short name: see CoroutineHelper.launch. */
public final class to0 {
    public static Job G(CoroutineScope scope, CoroutineContext context, Object task, int defaults) {
        return CoroutineHelper.launch(scope, context, task, defaults);
    }
}
