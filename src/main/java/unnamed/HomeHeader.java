package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.card.MaterialCardView;

import org.json.JSONArray;

/** Pieces of the catalog's home header: the banners last loaded, the carousel's dots, the contact buttons. */
public final class HomeHeader {
    /** The banners of the last load, shown at once when the header is built again. */
    public static JSONArray banners;

    private HomeHeader() {
    }

    /** One dot a banner, the current one wide and in the accent colour. */
    public static void updateDots(LinearLayout dots, Context context, int count, int current) {
        dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(AppUtils.dpToPx(context, 3));
            shape.setColor(i == current ? AppUtils.ACCENT : 0xFFD0D3D9);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, i == current ? 18 : 6), AppUtils.dpToPx(context, 6));
            lp.setMargins(AppUtils.dpToPx(context, 3), 0, AppUtils.dpToPx(context, 3), 0);
            dots.addView(dot, lp);
        }
    }

    /** A card with a tinted icon, a title and a line under it, running listener on a click. */
    public static View contactButton(Context context, int icon, String title, String subtitle, int color, View.OnClickListener listener) {
        MaterialCardView card = AppUtils.createCard(context);
        LinearLayout row = AppUtils.createHorizontalLayout(context);
        int pad = AppUtils.dpToPx(context, 10);
        row.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        image.setImageTintList(ColorStateList.valueOf(color));
        AppUtils.addChildView(row, image, 0, AppUtils.dpToPx(context, 24), AppUtils.dpToPx(context, 24), 0f, 18);
        LinearLayout texts = AppUtils.createVerticalLayout(context, 0);
        texts.setPadding(pad, 0, 0, 0);
        AppUtils.addChildView(texts, AppUtils.createTextView(context, title, 14f, AppUtils.DARK, true, 1), 0, 0, 0, 0f, 30);
        AppUtils.addChildView(texts, AppUtils.createTextView(context, subtitle, 12f, -9736328, false, 1), 2, 0, 0, 0f, 28);
        AppUtils.addChildView(row, texts, 0, 0, 0, 1f, 10);
        card.addView(row);
        card.setOnClickListener(listener);
        return card;
    }
}
