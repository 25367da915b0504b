package unnamed;

import kotlin.jvm.functions.Function0;

import ru.fenmefen.app.OrderActivity;

/**
 * kind 0 builds a vertical layout with 16, kind 1 builds a RefreshLayout, and any other kind
 * calls support and returns Unit.
 */
public final class OrderTask implements Function0<Object> {
    public final int kind;
    public final OrderActivity activity;

    public OrderTask(OrderActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        OrderActivity activity = this.activity;
        switch (kind) {
            case 0: {
                return AppUtils.createVerticalLayout(activity, 16);
            }
            case 1: {
                return new RefreshLayout(activity);
            }
            default: {
                AppUtils.callSupport(activity);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
