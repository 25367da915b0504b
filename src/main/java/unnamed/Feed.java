/*
 * Builds the catalog's views in code and fills them from JSON. createSection makes a horizontal
 * RecyclerView whose ItemAdapter bindSection later feeds. productCard builds a card whose picture,
 * name and price views carry ids that bindProduct looks up, so the two must agree on those ids.
 * listRow builds a titled row with an arrow, and openModels starts ListActivity in models mode for
 * a brand.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.fenmefen.app.ListActivity;
import ru.fenmefen.app.R;

/** The catalog's shared pieces: product cards, product rows, list rows and brand opening. */
public final class Feed {
    private Feed() {
    }

    /** The array's objects, or none for a null array. */
    public static List jsonList(JSONArray array) {
        // A null array gives a new empty list, so callers can iterate without a null check.
        return array == null ? new java.util.ArrayList() : JsonUtils.toList(array);
    }

    /** A horizontal row of product cards; bind it with bindSection. */
    public static View createSection(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new ItemAdapter(null, null, new ViewBuilder(1), new ItemBinder(0), 3));
        int pad = AppUtils.dpToPx(context, 4);
        list.setPadding(pad, pad, pad, pad);
        // With clipToPadding off, cards scroll into the padding and are not cut off at its edge.
        list.setClipToPadding(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row is full width and as tall as its
        // cards.
        list.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return list;
    }

    /**
     * section must come from createSection; any other view fails the casts to RecyclerView or
     * ItemAdapter.
     */
    public static void bindSection(View section, List products) {
        ((ItemAdapter) ((RecyclerView) section).getAdapter()).submit(products);
    }

    /**
     * A product card: a picture over the title and the price. With a picture height it is a card
     * of a horizontal row; else bit 4 of mask makes a grid card and its absence a wide card.
     */
    public static View productCard(Context context, ViewGroup parent, int imageHeight, int mask) {
        // Worked cases: imageHeight 0 with mask 0 gives a wide card, imageHeight 0 with mask 4
        // gives a grid card, and imageHeight 120 gives a row card whatever the mask.
        boolean wide = imageHeight <= 0 && (mask & 4) == 0;
        MaterialCardView card = AppUtils.createCard(context);
        LinearLayout box = wide ? AppUtils.createHorizontalLayout(context) : AppUtils.createVerticalLayout(context, 0);
        ImageView image = new ImageView(context);
        image.setId(R.id.img_view);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(0xFFF0F1F3);
        // The picture size is the given height when positive, else 96 dp for a wide card and 130
        // dp for a grid card.
        int size = imageHeight > 0 ? imageHeight : AppUtils.dpToPx(context, wide ? 96 : 130);
        AppUtils.addChildView(box, image, 0, wide ? size : -1, size, 0f, 16);
        LinearLayout texts = AppUtils.createVerticalLayout(context, 10);
        TextView name = AppUtils.createTextView(context, "", 14f, AppUtils.DARK, false, 2);
        name.setId(R.id.name_view);
        AppUtils.addChildView(texts, name, 0, 0, 0, 0f, 30);
        TextView price = AppUtils.createTextView(context, "", 15f, AppUtils.DARK, true, 1);
        price.setId(R.id.price_view);
        AppUtils.addChildView(texts, price, 4, 0, 0, 0f, 28);
        AppUtils.addChildView(box, texts, 0, wide ? 0 : -1, -2, wide ? 1f : 0f, 2);
        card.addView(box);
        // Row cards are a fixed 160 dp wide, while wide and grid cards match the parent's width
        // (-1).
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(imageHeight > 0 ? AppUtils.dpToPx(context, 160) : -1, -2);
        int margin = AppUtils.dpToPx(context, 5);
        lp.setMargins(margin, margin, margin, margin);
        card.setLayoutParams(lp);
        return card;
    }

    /** Fills a product card; a click opens the product. */
    public static void bindProduct(View card, JSONObject product) {
        ((TextView) card.findViewById(R.id.name_view)).setText(product.optString("title"));
        // Prefers price_min, then price, then 0. For example, {price: 500} gives 500, and
        // {price_min: 300, price: 500} gives 300.
        double price = product.optDouble("price_min", product.optDouble("price", 0));
        // A product with variants gets "от" before the formatted price.
        String text = (product.optBoolean("has_variants") ? "от " : "") + AppUtils.formatPrice(price);
        // in_stock defaults to true, so only an explicit false adds the out-of-stock note.
        if (!product.optBoolean("in_stock", true)) text += " · нет в наличии";
        ((TextView) card.findViewById(R.id.price_view)).setText(text);
        String image = product.optString("image");
        // Skips a missing image, for which optString gives an empty string, and the text "null"
        // that a JSON null gives.
        if (!image.isEmpty() && !image.equals("null")) {
            AppUtils.loadCenterCropImage((ImageView) card.findViewById(R.id.img_view), image);
        }
        card.setOnClickListener(new ClickDispatcher(card, product, 1));
    }

    /** A row of a pick list: a title, a grey line under it and an arrow. */
    public static View listRow(Context context) {
        LinearLayout row = AppUtils.createHorizontalLayout(context);
        // -1 is opaque white.
        row.setBackgroundColor(-1);
        row.setPadding(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 14), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 14));
        // 16 is Gravity.CENTER_VERTICAL, which centres the texts and the arrow vertically in the
        // row.
        row.setGravity(16);
        LinearLayout texts = AppUtils.createVerticalLayout(context, 0);
        TextView name = AppUtils.createTextView(context, "", 16f, AppUtils.DARK, true, 2);
        name.setId(R.id.name_view);
        AppUtils.addChildView(texts, name, 0, 0, 0, 0f, 30);
        TextView subtitle = AppUtils.createTextView(context, "", 13f, -9736328, false, 1);
        subtitle.setId(R.id.row_subtitle);
        AppUtils.addChildView(texts, subtitle, 2, 0, 0, 0f, 28);
        AppUtils.addChildView(row, texts, 0, 0, 0, 1f, 10);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.ic_arrow);
        AppUtils.addChildView(row, arrow, 0, AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20), 0f, 18);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, -2);
        // The 1 dp bottom margin leaves a gap under each row, between it and the next.
        lp.bottomMargin = AppUtils.dpToPx(context, 1);
        row.setLayoutParams(lp);
        return row;
    }

    /** Opens the brand's models. */
    public static void openModels(Context context, JSONObject brand) {
        // A missing slug or name goes as an empty string, since optString returns one for absent
        // keys.
        context.startActivity(new Intent(context, ListActivity.class).putExtra("mode", "models")
                .putExtra("slug", brand.optString("slug")).putExtra("title", brand.optString("name")));
    }
}
