package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.fenmefen.app.MainActivity;

/** Told of every cart change (the store's listeners): the cart badge follows the count. */
public final class TabListener implements Function0<Object> {
    public final MainActivity activity;
    public final int kind;

    public TabListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        activity.updateCartBadge();
        return Unit.INSTANCE;
    }
}
