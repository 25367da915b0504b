/*
 * Builds one list item view in code for the kind fixed at construction. parent and viewType are
 * never read, and each view is made with the activity as its context. Each inner view gets a
 * resource id so that ItemViewBinder can find it by findViewById. Kind 0 returns a full-size tile
 * with 4dp padding on each side. Inside it sits a clipped accent frame holding an image and a
 * column of title, text and pill button. Any other kind returns a review card 280dp wide with a
 * column of five texts.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.R;

/**
 * Builds the catalog header's list items, which ItemViewBinder of the same kind fills: kind 0 a
 * promo tile of the banner carousel, any other kind a customer review card.
 */
public final class ItemViewFactory implements PairFunction {
    public final MainActivity activity;
    public final int kind;

    public ItemViewFactory(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object create(Object parent, Object viewType) {
        Context context = activity;
        int pad = AppUtils.dpToPx(context, 16);
        if (kind == 0) {
            FrameLayout tile = new FrameLayout(context);
            // -1 is MATCH_PARENT, so each tile fills its page of the carousel in width and height.
            tile.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            tile.setPadding(AppUtils.dpToPx(context, 4), 0, AppUtils.dpToPx(context, 4), 0);
            FrameLayout accent = new FrameLayout(context);
            accent.setId(R.id.promoAccent);
            // Clipping to the outline keeps the image and texts inside the outline of the accent's
            // background, when it has one.
            accent.setClipToOutline(true);
            tile.addView(accent, new FrameLayout.LayoutParams(-1, -1));
            ImageView image = new ImageView(context);
            image.setId(R.id.promoImage);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is 150dp wide and as tall as the accent. Gravity.END puts it on the right
            // in left-to-right layouts and on the left in right-to-left ones.
            accent.addView(image, new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 150), -1, Gravity.END));
            LinearLayout texts = AppUtils.createVerticalLayout(context, 16);
            TextView title = AppUtils.createTextView(context, "", 20f, -1, true, 2);
            title.setId(R.id.promoTitle);
            AppUtils.addChildView(texts, title, 0, AppUtils.dpToPx(context, 220), 0, 0f, 26);
            TextView text = AppUtils.createTextView(context, "", 13f, 0xE6FFFFFF, false, 2);
            text.setId(R.id.promoText);
            AppUtils.addChildView(texts, text, 6, AppUtils.dpToPx(context, 220), 0, 0f, 24);
            TextView button = AppUtils.createTextView(context, "", 14f, AppUtils.DARK, true, 1);
            button.setId(R.id.promoButton);
            // The button's background is a white rounded shape. With a 16dp side padding and 8dp
            // top and bottom padding, it draws as a pill around the label.
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(-1);
            pill.setCornerRadius(AppUtils.dpToPx(context, 18));
            button.setBackground(pill);
            button.setPadding(pad, AppUtils.dpToPx(context, 8), pad, AppUtils.dpToPx(context, 8));
            AppUtils.addChildView(texts, button, 12, -2, 0, 0f, 24);
            // The text column is added after the image, so it draws on top of it and spans the
            // whole accent.
            accent.addView(texts, new FrameLayout.LayoutParams(-1, -1));
            return tile;
        }
        MaterialCardView card = AppUtils.createCard(context);
        // A review card has a fixed 280dp width, fills the list's height and keeps 4dp margins on
        // its left and right.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(AppUtils.dpToPx(context, 280), -1);
        lp.setMargins(AppUtils.dpToPx(context, 4), 0, AppUtils.dpToPx(context, 4), 0);
        card.setLayoutParams(lp);
        LinearLayout box = AppUtils.createVerticalLayout(context, 14);
        // Every text starts empty; the review's stars, name, meta, text and product are set later
        // through these ids.
        TextView stars = AppUtils.createTextView(context, "", 15f, 0xFFFFB400, false, 1);
        stars.setId(R.id.reviewStars);
        AppUtils.addChildView(box, stars, 0, 0, 0, 0f, 30);
        TextView name = AppUtils.createTextView(context, "", 15f, AppUtils.DARK, true, 1);
        name.setId(R.id.reviewName);
        AppUtils.addChildView(box, name, 4, 0, 0, 0f, 28);
        TextView meta = AppUtils.createTextView(context, "", 12f, -9736328, false, 1);
        meta.setId(R.id.reviewMeta);
        AppUtils.addChildView(box, meta, 2, 0, 0, 0f, 28);
        TextView text = AppUtils.createTextView(context, "", 14f, AppUtils.DARK, false, 5);
        text.setId(R.id.reviewText);
        AppUtils.addChildView(box, text, 8, 0, 0, 0f, 28);
        TextView product = AppUtils.createTextView(context, "", 13f, AppUtils.ACCENT, true, 1);
        product.setId(R.id.reviewProduct);
        AppUtils.addChildView(box, product, 8, 0, 0, 0f, 28);
        card.addView(box);
        return card;
    }
}
