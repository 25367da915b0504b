package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.fenmefen.app.CheckoutActivity;

/**
 * The retry of a failed screen load. kind 2: checkout shows its loading state and syncs the cart
 * again.
 */
public final class RetryAction implements Function0<Unit> {
    public final Object target;
    public final int kind;

    public RetryAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        CheckoutActivity activity = (CheckoutActivity) target;
        activity.getStateView().showLoading();
        CoroutineHelper.launch(AppUtils.getOrCreateScope(activity), null, new CartCheckoutSyncTask(activity), 3);
        return Unit.INSTANCE;
    }
}
