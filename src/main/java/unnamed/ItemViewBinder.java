/*
 * Fills a view from a JSON object in one of two layouts chosen by kind. Kind 0 binds a promo tile
 * with a gradient accent, texts, a remote image or a fallback icon, and a click action. Any other
 * kind binds a review card with stars, name, meta line, text and a product link. The opt getters
 * return empty strings or zero for missing fields, so every field is optional. Both branches yield
 * Unit, so the result of bind carries no data.
 */
package unnamed;

import kotlin.Unit;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.R;

public final class ItemViewBinder implements ViewBinder {
    public final int kind;
    public final MainActivity activity;

    public ItemViewBinder(final MainActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object bind(final Object view, final Object json, final Serializable extra) {
        return switch (kind) {
            case 0 -> {
                final var tile = (View) view;
                final var promo = (JSONObject) json;
                final var index = (Integer) extra;

                int accentRgb;
                try {
                    // A missing color falls back to the default accent string, while a present but
                    // malformed one makes parseColor throw and is replaced by the same red in the
                    // catch below.
                    accentRgb = Color.parseColor(promo.optString("color", "#E10600"));
                } catch (Throwable e) {
                    // Fall back to the default accent when the color can't be parsed
                    accentRgb = 0xFFE10600;
                }

                final int accentDarkRgb;
                final int red = Color.red(accentRgb);
                final int green = Color.green(accentRgb);
                final int blue = Color.blue(accentRgb);
                // Each channel is scaled to 62% and truncated, so the default #E10600 (225, 6, 0)
                // darkens to (139, 3, 0); the two colors form a top-left to bottom-right gradient.
                accentDarkRgb = Color.rgb(((int) (red * 0.62)), ((int) (green * 0.62)), ((int) (blue * 0.62)));

                tile.findViewById(R.id.promoAccent).setBackground(
                        new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { accentRgb, accentDarkRgb })
                );
                ((TextView) tile.findViewById(R.id.promoTitle)).setText(promo.optString("title"));
                ((TextView) tile.findViewById(R.id.promoText)).setText(promo.optString("text"));
                final var buttonView = (TextView) tile.findViewById(R.id.promoButton);
                final var buttonText = promo.optString("button");
                // A blank button label is replaced by the built-in fallback text, and the arrow is
                // appended either way.
                buttonView.setText((kotlin.text.StringsKt.isBlank(buttonText) ? "Подробнее" : buttonText) + "  →");
                final var imageView = (ImageView) tile.findViewById(R.id.promoImage);
                final var imageUrl = promo.optString("image");
                // The literal text "null" is treated like a blank URL, so neither one loads an
                // image.
                final var remote = kotlin.text.StringsKt.isBlank(imageUrl) || imageUrl.equals("null") ? null : imageUrl;
                if (remote != null) {
                    imageView.setVisibility(View.VISIBLE);
                    final var imageLoader = AppRuntime.getImageLoader(activity);
                    final var requestBuilder = new ImageRequestBuilder(activity);
                    requestBuilder.data = remote;
                    requestBuilder.target = new ImageViewTarget(imageView);
                    requestBuilder.resolvedLifecycle = null;
                    requestBuilder.resolvedSizeResolver = null;
                    requestBuilder.resolvedScale = null;
                    requestBuilder.transitionFactory = new FadeTransitionFactory(100);
                    final var imageRequest = requestBuilder.build();
                    imageLoader.enqueue(imageRequest);
                    imageView.setBackground(null);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    // Without an image the tile still shows a faint, padded icon: action "chat"
                    // picks the chat icon, "callback" picks the phone icon, and anything else
                    // picks the tune icon.
                    imageView.setAlpha(0.18f);
                    imageView.setPadding(AppUtils.dpToPx(activity, 24), AppUtils.dpToPx(activity, 24),
                            AppUtils.dpToPx(activity, 16), AppUtils.dpToPx(activity, 24));
                    final var action = promo.optString("action");
                    imageView.setImageResource(CommonUtils.areEqual(action, "chat") ? R.drawable.ic_chat_24dp
                            : (CommonUtils.areEqual(action, "callback") ? R.drawable.ic_phone_24dp : R.drawable.ic_tune_24dp));
                }
                tile.setOnClickListener(new ActionClickListener(activity, promo));
                yield Unit.INSTANCE;
            }

            default -> {
                final var card = (View) view;
                final var item = (JSONObject) json;
                final var index = (Integer) extra;

                final StringBuilder stars;
                stars = new StringBuilder();
                // optInt gives 0 when rating is missing, and the clamp keeps the count in 0..5, so
                // a rating of 7 shows five stars and -2 shows none.
                final var starCount = kotlin.ranges.RangesKt.coerceIn(item.optInt("rating"), 0, 5);
                for (int i = 0; i < starCount; i++) {
                    stars.append("★");
                }
                ((TextView) card.findViewById(R.id.reviewStars)).setText(stars);
                ((TextView) card.findViewById(R.id.reviewName)).setText(item.optString("name"));
                final var metaView = (TextView) card.findViewById(R.id.reviewMeta);
                // Keep only the date and source parts that carry a value
                final var metaParts = new ArrayList<String>();
                // Date and source are filtered like the image URL, with blank or "null" values
                // dropped, and the rest are joined with " · ": with only a source of "Site", the
                // line reads just "Site".
                for (final Object part : kotlin.collections.ArraysKt.asIterable(new String[] { item.optString("date"), item.optString("source") })) {
                    final var text = (String) part;
                    if (!kotlin.text.StringsKt.isBlank(text) && !text.equals("null")) {
                        metaParts.add(text);
                    }
                }
                metaView.setText(CollectionUtils.joinToString(metaParts, " · ", null, null, null, 62));
                ((TextView) card.findViewById(R.id.reviewText)).setText(item.optString("text"));
                JSONObject product;
                product = item.optJSONObject("product");
                final var productView = (TextView) card.findViewById(R.id.reviewProduct);
                final String productTitle = product != null ? product.optString("title") : null;
                // With no product object the link text is empty; a product without a title still
                // shows the bare arrow, because optString returns an empty string.
                productView.setText(productTitle != null ? productTitle.concat(" →") : "");
                card.setOnClickListener(new ActionClickListener(product, activity));
                yield Unit.INSTANCE;
            }
        };
    }
}
