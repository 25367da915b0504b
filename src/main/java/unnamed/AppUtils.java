package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.card.MaterialCardView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import ru.fenmefen.app.ProductActivity;

/**
 * The screens' view helpers: layouts, texts, buttons, cards and badges built in code, dp sizes,
 * prices in roubles, plural forms, toasts, opening a product, a link or the shop's phone, image
 * loading and the small animations. The Int argument "mask" of the *WithDefaults/add forms tells
 * which of the optional arguments take their default (Kotlin's default-argument bits).
 */
public final class AppUtils {
    public static final int DARK = 0xFF1C2128;
    public static final int ACCENT = 0xFFE10600;
    public static final String SHOP_PHONE = "+7 (800) 555-00-00";

    private static final OkHttpClient HTTP = HttpClients.instance;
    private static final LruCache<String, Bitmap> IMAGES = new LruCache<>(32);
    private static final Map<ImageView, String> PENDING = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    // ---- sizes

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int viewDpToPx(View view, int dp) {
        return dpToPx(view.getContext(), dp);
    }

    public static int viewDp(View view, int dp) {
        return viewDpToPx(view, dp);
    }

    public static int dpToPxForView(View view, int dp) {
        return viewDpToPx(view, dp);
    }

    // ---- layouts

    /** A vertical LinearLayout with the same padding (dp) on every side. */
    public static LinearLayout createVerticalLayout(Context context, int paddingDp) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int p = dpToPx(context, paddingDp);
        layout.setPadding(p, p, p, p);
        return layout;
    }

    public static LinearLayout column(Context context, int paddingDp) {
        return createVerticalLayout(context, paddingDp);
    }

    /** A horizontal LinearLayout whose children are centred vertically. */
    public static LinearLayout createHorizontalLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    public static LinearLayout row(Context context) {
        return createHorizontalLayout(context);
    }

    /**
     * Adds child to parent with LinearLayout params: top margin in dp (default 0), width and height
     * in px (defaults MATCH_PARENT and WRAP_CONTENT) and weight (default 0). Mask bits 2, 4, 8 and 16
     * select the defaults of topMargin, width, height and weight.
     */
    public static void addChildView(ViewGroup parent, View child, int topMarginDp, int width, int height, float weight, int mask) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (mask & 4) != 0 ? -1 : width, (mask & 8) != 0 ? -2 : height, (mask & 16) != 0 ? 0f : weight);
        params.topMargin = (mask & 2) != 0 ? 0 : dpToPx(parent.getContext(), topMarginDp);
        parent.addView(child, params);
    }

    public static void addTo(ViewGroup parent, View child, int topMarginDp, int width, int height, float weight, int mask) {
        addChildView(parent, child, topMarginDp, width, height, weight, mask);
    }

    // ---- texts

    /** A text view; bold uses the medium-heavy system face, maxLines 0 means no limit. */
    public static TextView createTextView(Context context, CharSequence text, float sizeSp, int color, boolean bold, int maxLines) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        if (bold) {
            view.setTypeface(FontCache.get(context, 700));
        }
        if (maxLines > 0) {
            view.setMaxLines(maxLines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    /** Mask bit 8 makes bold default (false), bit 16 makes maxLines default (no limit). */
    public static TextView createTextViewWithDefaults(Context context, CharSequence text, float sizeSp, int color, boolean bold, int maxLines, int mask) {
        return createTextView(context, text, sizeSp, color, (mask & 8) == 0 && bold, (mask & 16) != 0 ? 0 : maxLines);
    }

    public static TextView text(Context context, CharSequence text, float sizeSp, int color, boolean bold, int maxLines, int mask) {
        return createTextViewWithDefaults(context, text, sizeSp, color, bold, maxLines, mask);
    }

    /** A bold dark heading. */
    public static TextView createTitleText(Context context, CharSequence text, float sizeSp) {
        TextView view = createTextView(context, text, sizeSp, DARK, true, 0);
        view.setTypeface(FontCache.get(context, 800));
        return view;
    }

    public static TextView title(Context context, CharSequence text, float sizeSp) {
        return createTitleText(context, text, sizeSp);
    }

    /** "★ 4.8 · 12 отзывов"; a count of 0 leaves the count out. */
    public static TextView ratingView(Context context, double avg, int count, float sizeSp) {
        String text = "★ " + String.format(java.util.Locale.US, "%.1f", avg);
        if (count > 0) {
            text = text + " · " + plural(count, "отзыв", "отзыва", "отзывов");
        }
        return createTextView(context, text, sizeSp, DARK, true, 0);
    }

    /** A small rounded label with its own background and text colours. */
    public static TextView createBadge(Context context, CharSequence text, int backgroundColor, int textColor) {
        TextView view = createTextView(context, text, 13f, textColor, true, 1);
        view.setGravity(Gravity.CENTER);
        int h = dpToPx(context, 8);
        int v = dpToPx(context, 4);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dpToPx(context, 14));
        view.setBackground(background);
        return view;
    }

    // ---- buttons

    /** A button running listener on click; style 6 is the filled accent button, 4 the outlined one, 2 the filled dark one. */
    public static ActionBarButton createPrimaryButton(Context context, CharSequence text, View.OnClickListener listener, int style) {
        ActionBarButton button = new ActionBarButton(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextSize(15f);
        button.setCornerRadius(dpToPx(context, 12));
        button.setMinHeight(dpToPx(context, 48));
        int fill = style == 4 ? 0xFFFFFFFF : style == 2 ? DARK : ACCENT;
        button.setBackgroundTintList(ColorStateList.valueOf(fill));
        button.setTextColor(style == 4 ? DARK : 0xFFFFFFFF);
        if (style == 4) {
            button.setStrokeColor(ColorStateList.valueOf(0xFFD0D3D9));
            button.setStrokeWidth(dpToPx(context, 1));
        }
        button.setOnClickListener(listener);
        return button;
    }

    /** The same, running action (a Kotlin function or a Runnable, see clickOf) on click. */
    public static ActionBarButton createPrimaryButton(Context context, CharSequence text, Object action, int style) {
        return createPrimaryButton(context, text, clickOf(action), style);
    }

    public static ActionBarButton button(Context context, CharSequence text, View.OnClickListener listener, int style) {
        return createPrimaryButton(context, text, listener, style);
    }

    public static ActionBarButton button(Context context, CharSequence text, Object action, int style) {
        return createPrimaryButton(context, text, action, style);
    }

    /** A square outlined button for "−" and "+". */
    public static View createSmallButton(Context context, CharSequence text, View.OnClickListener listener) {
        ActionBarButton button = createPrimaryButton(context, text, listener, 4);
        button.setTextSize(20f);
        button.setPadding(0, 0, 0, 0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    public static View createSmallButton(Context context, CharSequence text, Object action) {
        return createSmallButton(context, text, clickOf(action));
    }

    /** The click listener of an action given as a listener, a Kotlin function or a Runnable. */
    public static View.OnClickListener clickOf(Object action) {
        if (action == null || action instanceof View.OnClickListener) {
            return (View.OnClickListener) action;
        }
        return v -> {
            if (action instanceof Function0) {
                ((Function0<?>) action).invoke();
            } else {
                ((Runnable) action).run();
            }
        };
    }

    // ---- cards

    /** A white rounded card with a thin border. */
    public static MaterialCardView createCard(Context context) {
        MaterialCardView card = new MaterialCardView(context);
        card.setCardBackgroundColor(0xFFFFFFFF);
        card.setStrokeColor(0xFFE6E8EC);
        styleCard(card);
        return card;
    }

    public static MaterialCardView card(Context context) {
        return createCard(context);
    }

    /** Corner radius, border width and a flat look shared by every card. */
    public static void styleCard(MaterialCardView card) {
        card.setRadius(viewDpToPx(card, 12));
        card.setStrokeWidth(viewDpToPx(card, 1));
        card.setCardElevation(0f);
    }

    // ---- texts of values

    /** "12 345 ₽", with kopecks only when there are any. */
    public static String formatPrice(double price) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0.##", symbols).format(price) + " ₽";
    }

    public static String formatPriceRub(double price) {
        return formatPrice(price);
    }

    /** The number with the word in its Russian plural form: 1 отзыв, 3 отзыва, 11 отзывов. */
    public static String plural(int n, String one, String few, String many) {
        int mod100 = Math.abs(n) % 100;
        int mod10 = mod100 % 10;
        String word = mod100 >= 11 && mod100 <= 14 ? many : mod10 == 1 ? one : mod10 >= 2 && mod10 <= 4 ? few : many;
        return n + " " + word;
    }

    /** "В наличии: 5 шт." or, without a count, "В наличии". */
    public static String stockText(int stock, boolean withCount) {
        return withCount && stock > 0 ? "В наличии: " + stock + " шт." : "В наличии";
    }

    public static List listOfOne(Object value) {
        return Collections.singletonList(value);
    }

    // ---- actions

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "Не найдено приложение для этого действия");
        }
    }

    public static void openProductActivity(Context context, String slug, String title) {
        context.startActivity(new Intent(context, ProductActivity.class).putExtra("slug", slug).putExtra("title", title));
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Dials the shop's phone from the config, or the built-in number. */
    public static void callSupport(Context context) {
        JSONObject config = AppRuntime.cachedConfig;
        String phone = config != null ? config.optString("phone") : "";
        if (TextUtils.isEmpty(phone.trim())) {
            phone = SHOP_PHONE;
        }
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replaceAll("[^0-9+]", ""))));
    }

    // ---- coroutines

    /** The activity's lifecycle scope: its coroutines end when it is destroyed. */
    public static CoroutineScope getOrCreateScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // ---- images

    /**
     * Loads the picture at url into view on the IO dispatcher; on a failure the view keeps what it
     * shows. A later call for the same view wins over an earlier one still loading.
     */
    public static void loadImage(ImageView view, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Bitmap cached = IMAGES.get(url);
        PENDING.put(view, url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            Bitmap bitmap = null;
            try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } catch (Exception e) {
                // The placeholder stays.
            }
            Bitmap result = bitmap;
            if (result != null) {
                IMAGES.put(url, result);
                MAIN.post(() -> {
                    if (url.equals(PENDING.get(view))) {
                        view.setImageBitmap(result);
                    }
                });
            }
        });
    }

    public static void loadCenterCropImage(ImageView view, String url) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadImage(view, url);
    }

    // ---- animations

    /** The list's entry: it fades in while rising a little. */
    public static void playEntryAnimation(View view) {
        view.setAlpha(0f);
        view.setTranslationY(viewDpToPx(view, 16));
        view.animate().alpha(1f).translationY(0f).setDuration(250L).start();
    }

    /** A short pop that draws the eye to the view. */
    public static void bounceIn(View view) {
        view.setScaleX(0.7f);
        view.setScaleY(0.7f);
        view.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator(3f)).setDuration(300L).start();
    }
}
