/*
 * Short static names for AppUtils' view, layout and scope helpers. Each passes its arguments
 * unchanged and returns what AppUtils returns. Units, defaults and the meaning of the mask
 * arguments therefore all come from AppUtils, and a change there changes every header built
 * through these methods. Ui keeps no state and cannot be instantiated.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.card.MaterialCardView;

import kotlinx.coroutines.CoroutineScope;

/** Short names of AppUtils' helpers, used by the catalog's header. */
public final class Ui {
    private Ui() {
    }

    public static int dp(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static LinearLayout column(Context context, int paddingDp) {
        return AppUtils.createVerticalLayout(context, paddingDp);
    }

    public static LinearLayout row(Context context) {
        return AppUtils.createHorizontalLayout(context);
    }

    /**
     * topMarginDp, width, height, weight and mask reach addChildView in this same order, so
     * callers must keep it.
     */
    public static void add(ViewGroup parent, View child, int topMarginDp, int width, int height, float weight, int mask) {
        AppUtils.addChildView(parent, child, topMarginDp, width, height, weight, mask);
    }

    public static TextView text(Context context, CharSequence text, float sizeSp, int color, boolean bold, int maxLines) {
        return AppUtils.createTextView(context, text, sizeSp, color, bold, maxLines);
    }

    /**
     * The extra mask is passed on as is to createTextViewWithDefaults.
     */
    public static TextView textWithDefaults(Context context, CharSequence text, float sizeSp, int color, boolean bold, int maxLines, int mask) {
        return AppUtils.createTextViewWithDefaults(context, text, sizeSp, color, bold, maxLines, mask);
    }

    public static TextView title(Context context, CharSequence text, float sizeSp) {
        return AppUtils.createTitleText(context, text, sizeSp);
    }

    public static MaterialCardView card(Context context) {
        return AppUtils.createCard(context);
    }

    public static void styleCard(MaterialCardView card) {
        AppUtils.styleCard(card);
    }

    /**
     * The forms are given as one, few and many, and AppUtils chooses among them for n.
     */
    public static String plural(int n, String one, String few, String many) {
        return AppUtils.plural(n, one, few, many);
    }

    /**
     * The scope comes from AppUtils for this owner, and Ui keeps no reference to it.
     */
    public static CoroutineScope scope(LifecycleOwner owner) {
        return AppUtils.getOrCreateScope(owner);
    }
}
