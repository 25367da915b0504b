/*
 * Runs one of several screen actions as a zero-argument callback, picking the action by caseIndex
 * and applying it to the receiver held by the BoundFunctionRef superclass. Most branches first
 * show a loading view and then launch a coroutine on a scope obtained for that screen; the rest
 * call an update or load method directly. The constructor forwards its first seven arguments to
 * the superclass and keeps only the index, so the receiver's type must match the index or the cast
 * in run() throws ClassCastException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ru.fenmefen.app.ListActivity;
import ru.fenmefen.app.OrderActivity;
import ru.fenmefen.app.ProductActivity;
import ru.fenmefen.app.ProductsActivity;

public final class ActivityLaunchTask extends BoundFunctionRef implements Function0<Object> {
    /**
     * Fixed at construction; 0 to 5 select a named branch and any other value falls to the
     * ProductsActivity branch.
     */
    public final int caseIndex;

    public ActivityLaunchTask(int kind, Object container, Class owner, String name, String descriptor, int i, int j, int caseIndex) {
        super(kind, container, owner, name, descriptor, i, j);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object run() {
        switch (this.caseIndex) {
            case 0:
                BrandsScreen fragmentBrands = (BrandsScreen) this.receiver;
                fragmentBrands.loadStarted = true;
                fragmentBrands.skeletonView.showLoading();

                CoroutineHelper.launch(AppUtils.getOrCreateScope(fragmentBrands.activity), null, new CoroutineTask(fragmentBrands, null, 0), 3);
                return Unit.INSTANCE;
            case 1:
                ListActivity activityList = (ListActivity) this.receiver;

                activityList.getLoadingView().showLoading();

                CoroutineHelper.launch(AppUtils.getOrCreateScope(activityList), null, new LoadCoroutine(activityList, null, 2), 3);
                return Unit.INSTANCE;
            case 2:
                // Indexes 2 and 3 do the same thing: both call onUpdate on an AppBarCallback
                // receiver.
                AppBarCallback mAppBarLayoutCallback = (AppBarCallback) this.receiver;
                mAppBarLayoutCallback.onUpdate();
                return Unit.INSTANCE;
            case 3:
                AppBarCallback mAppBarLayoutCallback2 = (AppBarCallback) this.receiver;
                mAppBarLayoutCallback2.onUpdate();
                return Unit.INSTANCE;
            case 4:
                OrderActivity activityOrder = (OrderActivity) this.receiver;
                activityOrder.loadOrder();
                return Unit.INSTANCE;
            case 5:
                ProductActivity activityProduct = (ProductActivity) this.receiver;

                activityProduct.getLoadingView().showLoading();

                CoroutineHelper.launch(AppUtils.getOrCreateScope(activityProduct), null, new LoadCoroutine(activityProduct, null, 5), 3);
                return Unit.INSTANCE;
            default:
                ProductsActivity activityProducts = (ProductsActivity) this.receiver;

                activityProducts.getLoadingView().showLoading();

                CoroutineHelper.launch(AppUtils.getOrCreateScope(activityProducts), null, new ProductsLoader(activityProducts, null), 3);
                return Unit.INSTANCE;
        }
    }
}
