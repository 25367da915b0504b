/*
 * Coroutine job whose onError logs the throwable with the job's kind and returns true.
 */
package unnamed;

public class ErrorAwareJob extends CoroutineBase {
    @Override
    public final boolean onError(Throwable error) {
        JsonUtils.logError(this.kind, error);
        return true;
    }

    public ErrorAwareJob(JobContext parentContext, boolean active) {
        super(parentContext, active);
    }
}
