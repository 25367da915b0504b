/*
 * Runs one of three product-screen actions chosen by an integer code: refresh the bar, contact
 * support, or handle the buy button. The buy path reads the activity's product and
 * selected-variant JSON, then either opens the cart tab in MainActivity or records a line item
 * through PrefsRepository.track and plays feedback on the bar button and cart badge. Any
 * throwable, including checked JSON errors, leaves invoke unchecked through sneakyThrow.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.json.JSONObject;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.ProductActivity;
import ru.fenmefen.app.R;

public final class ProductActionTask implements Function0<Object> {
    public final ProductActivity activity;
    /**
     * 0 refreshes the bar, 1 calls support, and any other value runs the buy flow.
     */
    public final int action;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            ProductActivity productActivity = this.activity;
            switch (this.action) {
                case 0:
                    productActivity.updateBar();
                    return unit;
                case 1:
                    AppUtils.callSupport(productActivity);
                    return unit;
                default:
                    // With no product loaded, the buy action does nothing and still returns Unit.
                    JSONObject jSONObject = productActivity.product;
                    if (jSONObject != null) {
                        JSONObject jSONObject2 = productActivity.selectedVariant;
                        // The selected variant's own price takes precedence; without a variant,
                        // the product's minimum price is used.
                        double optDouble = jSONObject2 != null ? jSONObject2.optDouble("price") : jSONObject.optDouble("price_min");
                        // Items that are not purchasable or whose price is zero or less go to
                        // support instead of the cart.
                        if (jSONObject.optBoolean("purchasable") && !(optDouble <= 0.0d)) {
                            // When getCartQuantity is positive, the button opens the cart tab in
                            // MainActivity instead of recording another line item.
                            if (productActivity.getCartQuantity() > 0) {
                                productActivity.startActivity(new Intent(productActivity, MainActivity.class).putExtra("tab", "cart").addFlags(603979776));
                            } else {
                                // getInt throws JSONException when id is missing, and the catch
                                // below passes it on unchecked.
                                JSONObject put = new JSONObject().put("product_id", jSONObject.getInt("id"));
                                // variant_id and variant_name become JSONObject.NULL when no
                                // variant is selected, so both keys are still present in the
                                // record.
                                Object obj = JSONObject.NULL;
                                if (jSONObject2 != null) {
                                    obj = Integer.valueOf(jSONObject2.getInt("id"));
                                }
                                JSONObject put2 = put.put("variant_id", obj).put("slug", jSONObject.optString("slug")).put("qty", productActivity.quantity).put("title", jSONObject.optString("title"));
                                Object obj2 = JSONObject.NULL;
                                if (jSONObject2 != null) {
                                    String name = jSONObject2.optString("name");
                                    if (name != null) {
                                        obj2 = name;
                                    }
                                }
                                JSONObject put3 = put2.put("variant_name", obj2).put("image", jSONObject.optString("image")).put("car", jSONObject.optString("car")).put("price", optDouble);
                                PrefsRepository.track(put3);
                                ActionBarButton actionBarButton = productActivity.barBtn;
                                if (actionBarButton != null) {
                                    AppUtils.bounceIn(actionBarButton);
                                    ActionBarButton actionBarButton2 = productActivity.barBtn;
                                    if (actionBarButton2 != null) {
                                        actionBarButton2.performHapticFeedback(Build.VERSION.SDK_INT >= 30 ? 16 : 1);
                                        View findViewById = productActivity.findViewById(R.id.cartBadge);
                                        if (findViewById != null) {
                                            AppUtils.bounceIn(findViewById);
                                        }
                                        // Anchoring to the bar makes the snackbar appear above it;
                                        // its action runs ProductClickListener with code 1.
                                        Snackbar snackbarBuilder = Snackbar.make(productActivity.getRootView(), "Добавлено в корзину", Snackbar.LENGTH_LONG);
                                        LinearLayout linearLayout = productActivity.bar;
                                        if (linearLayout != null) {
                                            snackbarBuilder.setAnchorView(linearLayout);
                                            snackbarBuilder.setAction("Оформить", new ProductClickListener(productActivity, 1));
                                            snackbarBuilder.setActionTextColor(-408029);
                                            snackbarBuilder.show();
                                        } else {
                                            // bar and barBtn are late-initialized on the activity;
                                            // reaching this point before either is set throws the
                                            // uninitialized-property error.
                                            Intrinsics.throwUninitializedPropertyAccessException("bar");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("barBtn");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("barBtn");
                                    throw null;
                                }
                            }
                        } else {
                            AppUtils.callSupport(productActivity);
                        }
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            // Every throwable is rethrown as the same object, so callers see its original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public ProductActionTask(ProductActivity productActivity, int i) {
        this.action = i;
        this.activity = productActivity;
    }
}
