/*
 * Handles the two click actions of the product screen, chosen by kind. Kind 0 scrolls the screen
 * to its reviews block. Any other kind opens MainActivity with the cart tab extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.ProductActivity;

public final class ProductClickListener implements View.OnClickListener {

    public final int kind;
    public final ProductActivity activity;

    public ProductClickListener(ProductActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ProductActivity activity = this.activity;
        switch (kind) {
            case 0: {
                View reviewsLayout = activity.reviewsLayout;
                // When there is no reviews layout, the click does nothing.
                if (reviewsLayout != null) {
                    ScrollView scroll = activity.scroll;
                    // scroll must be set before a click; otherwise Intrinsics' check gets the name and the
                    // method ends with a throw.
                    if (scroll == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("scroll");
                        throw null;
                    }
                    // Scrolls smoothly to the y offset given by the reviews layout's getTop(),
                    // with x fixed at 0.
                    scroll.smoothScrollTo(0, reviewsLayout.getTop());
                }
                return;
            }
            default: {
                // Passes the extra tab=cart to MainActivity together with the fixed flag value.
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", "cart").addFlags(603979776));
            }
        }
    }
}
