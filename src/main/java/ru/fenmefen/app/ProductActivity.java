/*
 * Builds and fills a product detail screen from a product JSON object: an image carousel with
 * thumbnails, title and rating, a variant picker, price, stock and quantity, contact buttons,
 * specs, delivery notes, reviews and a collapsible description, with a bottom bar holding the
 * total and the cart button. onCreate registers a cart listener, shows the loading state and
 * starts a load coroutine, and onDestroy unregisters the listener. createContentView builds the
 * fixed shell (scroll area plus hidden bar). renderProduct rebuilds the whole scroll body each
 * time it runs and then calls updateBar. updateBar and highlightSelectedVariant refresh only the
 * parts that depend on the product, selectedVariant, quantity and cart contents, finding the
 * price, stock and SKU views through the ids that renderProduct gave them.
 */
package ru.fenmefen.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionBarButton;
import unnamed.ActivityLaunchTask;
import unnamed.AppRuntime;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CallMenuItemListener;
import unnamed.CartItemHolder;
import unnamed.ChatButtonListener;
import unnamed.CheckedChangeListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import unnamed.ClickDispatcher;
import unnamed.CollectionUtils;
import unnamed.CoroutineHelper;
import unnamed.CountFormatter;
import unnamed.FontCache;
import unnamed.ImageCarousel;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.ItemAdapter;
import unnamed.JsonUtils;
import unnamed.LoadCoroutine;
import com.google.android.material.card.MaterialCardView;
import unnamed.PageChangeListener;
import unnamed.PhotoClickListener;
import unnamed.PhotoSource;
import unnamed.PrefsRepository;
import unnamed.ProductActionTask;
import unnamed.ProductClickListener;
import unnamed.QuantityClickListener;
import unnamed.SizeUtils;
import unnamed.StringUtils;
import unnamed.ThumbnailClickListener;
import unnamed.ToggleClickListener;
import unnamed.ViewBuilder;

public final class ProductActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Created in createContentView; holds body as its only child and takes all height left over
     * above the bar.
     */
    public ScrollView scroll;
    /**
     * Vertical container that renderProduct empties and refills on every render.
     */
    public LinearLayout body;
    /**
     * Bottom action bar; hidden by createContentView and made visible at the end of renderProduct,
     * so it never shows before a product has been laid out.
     */
    public LinearLayout bar;
    /**
     * Left side of the bar; updateBar sets it to the unit price times quantity, or to empty text
     * when the product cannot be bought.
     */
    public TextView barPrice;
    /**
     * Right side of the bar; its label and background switch between call, add-to-cart and in-cart
     * states in updateBar.
     */
    public ActionBarButton barBtn;
    /**
     * Points at the reviews section of the latest render; renderProduct replaces it each time.
     */
    public LinearLayout reviewsLayout;
    /**
     * updateBar returns at once and getCartQuantity returns 0 while this is null.
     */
    public JSONObject product;
    /**
     * Null when the product has no variants; otherwise one element of the variants list, compared
     * by identity in highlightSelectedVariant and in the chip setup.
     */
    public JSONObject selectedVariant;
    /**
     * Multiplies the selected price in the bar total and seeds the quantity counter on each
     * render.
     */
    public int quantity = 1;
    /**
     * Added to the static PrefsRepository.listeners in onCreate and removed in onDestroy; without
     * the removal the static list would keep this activity referenced after it is destroyed.
     */
    public final ProductActionTask cartObserver = new ProductActionTask(this, 0);
    /**
     * Pairs of card view and variant JSON built for the card layout; it stays empty when variants
     * are shown as chips, which makes highlightSelectedVariant do nothing.
     */
    public final ArrayList variantCards = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first so the base activity sets up the toolbar and state view that the
        // following lines use.
        super.onCreate(savedInstanceState);
        getStateView().setSkeletonMode(false);
        // Adds a share action with an icon to the toolbar menu; the click goes to
        // CallMenuItemListener.
        getToolbar().getMenu()
                .add("Поделиться")
                .setIcon(R.drawable.ic_share_action)
                .setShowAsActionFlags(2)
                .setOnMenuItemClickListener(new CallMenuItemListener(this, 1));
        CoroutineHelper.setupToolbar(this, this.getToolbar());
        // Registered before the load starts, so cart changes made while the product loads are
        // still reported.
        PrefsRepository.listeners.add(this.cartObserver);
        // Shows the loading state until the coroutine below delivers the product or an error.
        this.getStateView().showLoading();
        CoroutineHelper.launch(
                AppUtils.getOrCreateScope(this),
                null,
                new LoadCoroutine(this, null, 5),
                3);
    }

    /** Loads the product again: the retry of a failed load. */
    public void load() {
        new ActivityLaunchTask(0, this, ProductActivity.class, "load", "load()V", 0, 0, 5).run();
    }

    @Override
    public final void onDestroy() {
        // Removes the listener before the base teardown, mirroring the registration in onCreate.
        PrefsRepository.listeners.remove(this.cartObserver);
        super.onDestroy();
    }

    @Override
    public final String getScreenTitle() {
        // The title comes from the launching intent; a missing extra yields an empty string, not
        // null.
        String title = this.getIntent().getStringExtra("title");
        return title != null ? title : "";
    }

    @Override
    public final View createContentView() {
        // Root column: the scroll area on top with weight 1, the bar below it at its natural
        // height, so the bar stays pinned to the bottom edge.
        LinearLayout root = AppUtils.column(this, 0);
        ScrollView scrollView = new ScrollView(this);
        // Stretches the body to at least the viewport height, so a short product page still fills
        // the screen.
        scrollView.setFillViewport(true);
        this.scroll = scrollView;
        LinearLayout bodyLayout = AppUtils.column(this, 0);
        this.body = bodyLayout;
        ScrollView scrollView1 = this.scroll;
        // These null checks guard a field that was assigned a few lines earlier, so they cannot
        // fire here.
        if (scrollView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
        }
        scrollView1.addView(bodyLayout);
        ScrollView scrollView2 = this.scroll;
        if (scrollView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
        }
        AppUtils.addTo(root, scrollView2, 0, 0, 0, 1.0F, 6);
        LinearLayout barLayout = AppUtils.row(this);
        barLayout.setPadding(
                AppUtils.viewDp(barLayout, 16),
                AppUtils.viewDp(barLayout, 10),
                AppUtils.viewDp(barLayout, 16),
                AppUtils.viewDp(barLayout, 10));
        // -1 is opaque white as an ARGB int, so scrolled content does not show through the bar.
        barLayout.setBackgroundColor(-1);
        barLayout.setElevation(AppUtils.viewDp(barLayout, 8));
        // 8 is View.GONE; renderProduct sets it back to visible once the content exists.
        barLayout.setVisibility(8);
        this.bar = barLayout;
        TextView priceView = AppUtils.text(this, "", 20.0F, -14736600, true, 0, 16);
        this.barPrice = priceView;
        LinearLayout priceBar = this.bar;
        if (priceBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar");
            throw null;
        }
        // Weight 1 lets the price text take all width the fixed-size button leaves over.
        AppUtils.addTo(priceBar, priceView, 0, 0, 0, 1.0F, 10);
        // The button action is ProductActionTask mode 2; updateBar later changes its label to
        // call, add or in-cart.
        ActionBarButton actionBtn = AppUtils.button(this, "В корзину", new ProductActionTask(this, 2), 6);
        this.barBtn = actionBtn;
        LinearLayout buttonBar = this.bar;
        if (buttonBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar");
            throw null;
        }
        // The button gets a fixed width of 190 dp and no weight.
        AppUtils.addTo(buttonBar, actionBtn, 0, AppUtils.dp(this, 190), 0, 0.0F, 26);
        LinearLayout rootBar = this.bar;
        if (rootBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar");
            throw null;
        }
        AppUtils.addTo(root, rootBar, 0, 0, 0, 0.0F, 30);
        return root;
    }

    /**
     * Static and called with the activity; it clears and rebuilds every section, so calling it
     * again with fresh data does not duplicate views, and it ends with updateBar filling the parts
     * that depend on state.
     */
    public static final void renderProduct(ProductActivity activity, JSONObject product) {
        ArrayList variantCards = activity.variantCards;
        ViewGroup bodyGroup = activity.body;
        if (bodyGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        // Clearing both the views and the card list keeps variantCards in step with the cards
        // actually on screen.
        bodyGroup.removeAllViews();
        variantCards.clear();
        Toolbar toolbar = activity.getToolbar();
        String typeTitle = product.optString("type");
        // The toolbar shows the product type, or a generic word for product when the type is
        // blank.
        toolbar.setTitle(StringUtils.isBlank(typeTitle) ? "Товар" : typeTitle);
        JSONArray imagesArray = product.optJSONArray("images");
        List imageObjs;
        if (imagesArray != null) {
            // Missing or non-array images fall through to the shared empty list below.
            imageObjs = JsonUtils.toObjectList(imagesArray);
        } else {
            imageObjs = null;
        }
        List empty = CollectionsKt.emptyList();
        if (imageObjs == null) {
            imageObjs = empty;
        }
        List fullUrls;
        // With no image objects the carousel falls back to a one-item list holding the product's
        // single image field, and thumbs reuses that same list.
        if (imageObjs.isEmpty()) {
            fullUrls = AppUtils.listOfOne(product.optString("image"));
        } else {
            ArrayList fullList = new ArrayList<>(SizeUtils.collectionSizeOrDefault(imageObjs));
            fullUrls = fullList;
            Iterator imageIterator = imageObjs.iterator();
            while (imageIterator.hasNext()) {
                // Each full URL is taken in order, so index i of fullUrls and of thumbs always
                // refers to the same image.
                fullList.add(((JSONObject) imageIterator.next()).optString("full"));
            }
        }
        List thumbs;
        if (imageObjs.isEmpty()) {
            thumbs = fullUrls;
        } else {
            ArrayList thumbList = new ArrayList<>(SizeUtils.collectionSizeOrDefault(imageObjs));
            thumbs = thumbList;
            for (JSONObject imageObj : (List<JSONObject>) imageObjs) {
                String thumb = imageObj.optString("thumb");
                // A blank thumb falls back to the full image; for images [{full:a, thumb:""},
                // {full:b, thumb:c}] this gives fullUrls [a, b] and thumbs [a, c].
                if (StringUtils.isBlank(thumb)) {
                    thumb = imageObj.optString("full");
                }
                thumbList.add(thumb);
            }
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(-1);
        ImageCarousel carousel = new ImageCarousel(activity);
        // Counter text starts at the first page, for example 1 / 3 for three images.
        TextView counter = AppUtils.createBadge(activity, "1 / " + fullUrls.size(), -1728053248, -1);
        LinearLayout thumbStrip = AppUtils.row(activity);
        thumbStrip.setPadding(
                AppUtils.viewDp(thumbStrip, 12),
                AppUtils.viewDp(thumbStrip, 6),
                AppUtils.viewDp(thumbStrip, 12),
                AppUtils.viewDp(thumbStrip, 10));
        thumbStrip.setBackgroundColor(-1);
        // The carousel adapter pages through fullUrls, and PhotoSource gets the same list.
        carousel.setAdapter(new ItemAdapter(fullUrls, null, new ViewBuilder(8),
                new PhotoSource(activity, fullUrls), 2));
        // The page callback gets the counter and thumbnail strip together with the URL list.
        PageChangeListener listener = new PageChangeListener(counter, fullUrls, thumbStrip);
        carousel.registerOnPageChangeCallback(listener);
        frame.addView(carousel, new FrameLayout.LayoutParams(-1, -1));
        // With a single image the counter is never attached, and the thumbnail strip below is
        // skipped too.
        if (fullUrls.size() > 1) {
            // 8388693 is Gravity.BOTTOM | Gravity.END, placing the counter in the lower trailing
            // corner with a 12 dp margin.
            ViewGroup.MarginLayoutParams counterParams = new FrameLayout.LayoutParams(-2, -2, 8388693);
            counterParams.setMargins(0, 0, AppUtils.dp(activity, 12), AppUtils.dp(activity, 12));
            frame.addView(counter, counterParams);
        }
        LinearLayout topFrame = activity.body;
        if (topFrame == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        // The carousel frame gets a fixed height of 290 dp across the full width.
        AppUtils.addTo(topFrame, frame, 0, 0, AppUtils.dp(activity, 290), 0.0F, 22);
        if (fullUrls.size() > 1) {
            // At most six thumbnails are built even when there are more images; the carousel
            // itself still pages through all of them.
            Iterator thumbIterator = CollectionUtils.take(thumbs, 6).iterator();
            int index = 0;
            while (thumbIterator.hasNext()) {
                String url = (String) thumbIterator.next();
                MaterialCardView tile = AppUtils.card(activity);
                tile.setRadius(AppUtils.viewDp(tile, 10));
                // Only the first tile starts with the wider, highlighted stroke because the
                // carousel opens on page 0.
                tile.setStrokeColor(index == 0 ? -2030080 : -1644826);
                tile.setStrokeWidth(AppUtils.viewDp(tile, index == 0 ? 2 : 1));
                ImageView image = new ImageView(activity);
                AppUtils.loadImage(image, url);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setBackgroundColor(-1);
                tile.addView(image);
                // Each tile keeps its own index so a tap can select that carousel page.
                tile.setOnClickListener(new ThumbnailClickListener(carousel, index));
                int tileWidth = AppUtils.dp(activity, 58);
                int tileHeight = AppUtils.dp(activity, 58);
                View tileView = tile;
                AppUtils.addTo(thumbStrip, tileView, 0, tileWidth, tileHeight, 0.0F, 18);
                // The params must be read after addTo attaches the view, since that call creates
                // the LinearLayout params the cast expects.
                ViewGroup.LayoutParams params = tileView.getLayoutParams();
                ((LinearLayout.LayoutParams) params).setMarginEnd(AppUtils.dp(activity, 8));
                index++;
            }
            LinearLayout bodyStrip = activity.body;
            if (bodyStrip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("body");
                throw null;
            }
            AppUtils.addTo(bodyStrip, thumbStrip, 0, 0, 0, 0.0F, 30);
        }
        LinearLayout infoLayout = AppUtils.column(activity, 16);
        infoLayout.setBackgroundColor(-1);
        String typeName = product.optString("type");
        // Locale.ROOT keeps the upper-casing independent of the device language.
        String typeUpper = typeName.toUpperCase(Locale.ROOT);
        TextView typeTag = AppUtils.text(activity, typeUpper, 11.0F, -2030080, true, 0, 16);
        typeTag.setLetterSpacing(0.06F);
        AppUtils.addTo(infoLayout, typeTag, 0, 0, 0, 0.0F, 30);
        String productTitle = product.optString("title");
        AppUtils.addTo(infoLayout, AppUtils.title(activity, productTitle, 21.0F), 4, 0, 0, 0.0F, 28);
        String carStr = product.optString("car");
        // optString returns the text null for a JSON null, so that literal is treated as missing
        // along with blank values.
        if (StringUtils.isBlank(carStr) || carStr.equals("null")) {
            carStr = null;
        }
        if (carStr != null) {
            AppUtils.addTo(infoLayout, AppUtils.text(activity, carStr, 14.0F, -9736328, false, 0, 24), 4, 0, 0, 0.0F, 28);
        }
        JSONObject ratingObj = product.optJSONObject("rating");
        if (ratingObj == null) {
            // Falls back to the rating in the cached shop config when the product has none.
            JSONObject shopConfig = AppRuntime.cachedConfig;
            if (shopConfig != null) {
                ratingObj = shopConfig.optJSONObject("rating");
            } else {
                ratingObj = null;
            }
        }
        if (ratingObj != null) {
            // Without a product rating the shop-wide rating is shown instead.
            boolean ownRating = product.optJSONObject("rating") != null;
            // A shop-wide rating is shown with a count of 0, so only the product's own rating
            // shows how many ratings there are.
            TextView ratingText = AppUtils.ratingView(activity, ratingObj.optDouble("avg"),
                    ownRating ? ratingObj.optInt("n") : 0, 14.0F);
            if (!ownRating) {
                ratingText.append("  · рейтинг магазина");
            }
            ratingText.setPadding(0, AppUtils.viewDp(ratingText, 6), 0, AppUtils.viewDp(ratingText, 4));
            // Tapping the rating runs ProductClickListener mode 0.
            ratingText.setOnClickListener(new ProductClickListener(activity, 0));
            AppUtils.addTo(infoLayout, ratingText, 2, 0, 0, 0.0F, 28);
        }
        JSONArray variantsArray = product.optJSONArray("variants");
        ArrayList variantList;
        if (variantsArray != null) {
            variantList = JsonUtils.toObjectList(variantsArray);
        } else {
            variantList = null;
        }
        List variants = variantList == null ? empty : variantList;
        if (!variants.isEmpty()) {
            AppUtils.addTo(infoLayout,
                    AppUtils.text(activity, "Комплектация", 14.0F, -9736328, false, 0, 24), 14, 0, 0, 0.0F, 28);
            // optInt gives 0 when the key is missing, so a product without a default id only
            // matches a variant whose id is 0.
            int defaultVariantId = product.optInt("default_variant_id");
            JSONObject defaultVariant = null;
            for (Object candidate : variants) {
                if (((JSONObject) candidate).optInt("id") == defaultVariantId) {
                    defaultVariant = (JSONObject) candidate;
                    break;
                }
            }
            // When no variant matches, the first variant becomes the selection.
            activity.selectedVariant = defaultVariant == null ? (JSONObject) CollectionUtils.first(variants) : defaultVariant;
            ArrayList labels = new ArrayList<>(SizeUtils.collectionSizeOrDefault(variants));
            Iterator nameIterator = variants.iterator();
            while (nameIterator.hasNext()) {
                String label = ((JSONObject) nameIterator.next()).optString("name");
                // The checks run on the lower-cased name so capitalised forms also match.
                String lower = label.toLowerCase(Locale.ROOT);
                if (StringsKt.contains(lower, "комплект", false)) {
                    // Any name mentioning a set collapses to one fixed word, meaning set.
                    label = "Комплект";
                } else if (!StringsKt.contains(lower, "левый", false)
                        && !StringsKt.contains(lower, "левая", false)
                        && !StringsKt.contains(lower, "левое", false)) {
                    if (StringsKt.contains(lower, "правый", false)
                            || StringsKt.contains(lower, "правая", false)
                            || StringsKt.contains(lower, "правое", false)) {
                        // Names holding a left or right form are cut to their first word; "Левый
                        // порог" becomes "Левый". Other names are used as they are.
                        label = StringUtils.substringBefore(label, ' ');
                    }
                } else {
                    label = StringUtils.substringBefore(label, ' ');
                }
                labels.add(label);
            }
            // Up to three short labels are shown as cards in one row, otherwise as chips.
            boolean asCards = variants.size() <= 3;
            if (asCards) {
                for (Object label : labels) {
                    // A label longer than 12 characters switches the layout to chips; three labels
                    // of 10, 8 and 13 characters give chips.
                    if (((String) label).length() > 12) {
                        asCards = false;
                        break;
                    }
                }
            }
            if (asCards) {
                LinearLayout variantRow = AppUtils.row(activity);
                Iterator cardIterator = variants.iterator();
                int itemIndex = 0;
                while (cardIterator.hasNext()) {
                    JSONObject variant = (JSONObject) cardIterator.next();
                    MaterialCardView cardView = AppUtils.card(activity);
                    cardView.setRadius(AppUtils.viewDp(cardView, 14));
                    LinearLayout content = AppUtils.column(activity, 0);
                    // 1 is Gravity.CENTER_HORIZONTAL, centring the name and price inside each
                    // card.
                    content.setGravity(1);
                    content.setPadding(AppUtils.viewDp(content, 4), AppUtils.viewDp(content, 10),
                            AppUtils.viewDp(content, 4), AppUtils.viewDp(content, 10));
                    TextView nameView = AppUtils.text(activity, (CharSequence) labels.get(itemIndex), 15.0F, -14736600, true, 0, 16);
                    nameView.setGravity(17);
                    AppUtils.addTo(content, nameView, 0, 0, 0, 0.0F, 30);
                    TextView priceView = AppUtils.text(activity, AppUtils.formatPrice(variant.optDouble("price")), 12.0F,
                            -9736328, false, 0, 24);
                    priceView.setGravity(17);
                    AppUtils.addTo(content, priceView, 2, 0, 0, 0.0F, 28);
                    cardView.addView(content);
                    // A card tap goes to ClickDispatcher mode 4 with this card's variant.
                    cardView.setOnClickListener(new ClickDispatcher(activity, variant, 4));
                    // Weight 1 with width 0 splits the row evenly among the cards.
                    AppUtils.addTo(variantRow, cardView, 0, 0, 0, 1.0F, 10);
                    // Every card except the last gets an 8 dp end margin, so there is no trailing
                    // gap.
                    if (itemIndex < variants.size() - 1) {
                        ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
                        ((LinearLayout.LayoutParams) cardParams).setMarginEnd(AppUtils.dp(activity, 8));
                    }
                    variantCards.add(new CartItemHolder(cardView, variant));
                    itemIndex++;
                }
                AppUtils.addTo(infoLayout, variantRow, 6, 0, 0, 0.0F, 28);
                // Runs once all cards are registered in variantCards, so the default selection is
                // drawn.
                activity.highlightSelectedVariant();
            } else {
                ChipGroup chips = new ChipGroup(activity);
                chips.setSingleSelection(true);
                // Single selection with selection required keeps exactly one chip checked,
                // mirroring the one selectedVariant.
                chips.setSelectionRequired(true);
                chips.setChipSpacingVertical(AppUtils.viewDp(chips, 2));
                for (JSONObject variant : (List<JSONObject>) variants) {
                    Chip chip = new Chip(activity);
                    // Each chip needs its own id because ChipGroup tracks the checked chip by view
                    // id.
                    chip.setId(View.generateViewId());
                    // Chips show the full variant name and its price; the shortened labels are
                    // used only by the card layout.
                    chip.setText(variant.optString("name") + " · " + AppUtils.formatPrice(variant.optDouble("price")));
                    chip.setCheckable(true);
                    // Identity comparison checks the chip whose variant object is the selected
                    // one.
                    chip.setChecked(variant == activity.selectedVariant);
                    chip.setOnCheckedChangeListener(new CheckedChangeListener(activity, variant));
                    chips.addView(chip);
                }
                AppUtils.addTo(infoLayout, chips, 4, 0, 0, 0.0F, 28);
            }
        }
        LinearLayout priceRow = AppUtils.row(activity);
        TextView priceText = AppUtils.text(activity, "", 24.0F, -1, false, 0, 24);
        // updateBar finds this view again by this id and fills it, so the text stays empty here.
        priceText.setId(2131296592);
        Context context = priceText.getContext();
        // Uses the cached typeface for weight 800 from FontCache.
        priceText.setTypeface(FontCache.typeface(context, 800));
        priceText.setPadding(AppUtils.viewDp(priceText, 14), AppUtils.viewDp(priceText, 6),
                AppUtils.viewDp(priceText, 14), AppUtils.viewDp(priceText, 6));
        GradientDrawable priceBackground = new GradientDrawable();
        priceBackground.setCornerRadius(AppUtils.viewDp(priceText, 10));
        priceBackground.setColor(-2030080);
        priceText.setBackground(priceBackground);
        AppUtils.addTo(priceRow, priceText, 0, -2, 0, 0.0F, 26);
        TextView oldPriceText = AppUtils.text(activity, "", 14.0F, -9736328, false, 0, 24);
        // The old price view also gets an id for updateBar.
        oldPriceText.setId(2131296591);
        // 0x10 is Paint.STRIKE_THRU_TEXT_FLAG, crossing out the old price; the view starts GONE
        // and updateBar decides whether to show it.
        oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | 0x10);
        oldPriceText.setVisibility(8);
        oldPriceText.setPadding(AppUtils.viewDp(oldPriceText, 10), 0, 0, 0);
        AppUtils.addTo(priceRow, oldPriceText, 0, -2, 0, 0.0F, 26);
        AppUtils.addTo(infoLayout, priceRow, 16, 0, 0, 0.0F, 28);
        AppUtils.addTo(infoLayout,
                AppUtils.text(activity, !variants.isEmpty() ? "цена выбранного варианта" : "цена за штуку",
                        12.0F, -9736328, false, 0, 24),
                4, 0, 0, 0.0F, 28);
        View stockView = AppUtils.text(activity, "", 14.0F, -15368131, true, 0, 16);
        // Stock line; its colour and text are set in updateBar.
        stockView.setId(2131296594);
        AppUtils.addTo(infoLayout, stockView, 8, 0, 0, 0.0F, 28);
        LinearLayout quantityRow = AppUtils.row(activity);
        AppUtils.addTo(quantityRow, AppUtils.text(activity, "Количество", 15.0F, -14736600, false, 0, 24), 0, 0, 0, 1.0F, 10);
        // The counter starts from the activity's current quantity, so a re-render keeps the chosen
        // amount.
        TextView qtyView = AppUtils.text(activity, String.valueOf(activity.quantity), 18.0F, -14736600, true, 0, 16);
        qtyView.setGravity(17);
        // Minus and plus both use QuantityClickListener with the shared counter view, told apart
        // by mode 0 and 1.
        AppUtils.addTo(quantityRow, AppUtils.createSmallButton(activity, "−", new QuantityClickListener(activity, qtyView, 0)),
                0, AppUtils.dp(activity, 48), 0, 0.0F, 26);
        AppUtils.addTo(quantityRow, qtyView, 0, AppUtils.dp(activity, 48), 0, 0.0F, 26);
        AppUtils.addTo(quantityRow, AppUtils.createSmallButton(activity, "+", new QuantityClickListener(activity, qtyView, 1)),
                0, AppUtils.dp(activity, 48), 0, 0.0F, 26);
        AppUtils.addTo(infoLayout, quantityRow, 12, 0, 0, 0.0F, 28);
        JSONObject phoneConfig = AppRuntime.cachedConfig;
        String phone;
        if (phoneConfig != null) {
            // The contact phone comes from the cached shop config; a missing config or phone ends
            // up as an empty string.
            phone = phoneConfig.optString("phone");
        } else {
            phone = null;
        }
        if (phone == null) {
            phone = "";
        }
        AppUtils.addTo(infoLayout,
                AppUtils.button(activity,
                        "Задать вопрос: ".concat(StringUtils.isBlank(phone) ? "+7 (800) 123-45-67" : phone),
                        new ProductActionTask(activity, 1), 4),
                12, 0, 0, 0.0F, 28);
        LinearLayout infoTarget = activity.body;
        if (infoTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        AppUtils.addTo(infoTarget, infoLayout, 0, 0, 0, 0.0F, 30);
        LinearLayout askLayout = AppUtils.column(activity, 18);
        askLayout.setBackgroundColor(-2858);
        AppUtils.addTo(askLayout, AppUtils.title(activity, "Сомневаетесь, подойдёт ли деталь?", 17.0F), 0, 0, 0, 0.0F, 30);
        AppUtils.addTo(askLayout,
                AppUtils.text(activity,
                        "Напишите в чат — менеджер проверит применимость по марке, году или VIN",
                        13.0F, -9736328, false, 0, 24),
                4, 0, 0, 0.0F, 28);
        LinearLayout buttons = AppUtils.row(activity);
        AppUtils.addTo(buttons, AppUtils.button(activity, "В чат", new ChatButtonListener(activity, product, 0), 2),
                0, 0, 0, 1.0F, 10);
        // The end margin goes on the first button only, leaving an 8 dp gap between the two
        // equal-weight buttons.
        ViewGroup.LayoutParams chatParams = buttons.getChildAt(0).getLayoutParams();
        ((LinearLayout.LayoutParams) chatParams).setMarginEnd(AppUtils.dp(activity, 8));
        // Both buttons pass the product to ChatButtonListener, using mode 0 for chat and mode 1
        // for a call-back request.
        AppUtils.addTo(buttons, AppUtils.button(activity, "Перезвоните", new ChatButtonListener(activity, product, 1), 4),
                0, 0, 0, 1.0F, 10);
        AppUtils.addTo(askLayout, buttons, 12, 0, 0, 0.0F, 28);
        LinearLayout askTarget = activity.body;
        if (askTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        AppUtils.addTo(askTarget, askLayout, 8, 0, 0, 0.0F, 28);
        LinearLayout sectionView = activity.createSection("О товаре", 0);
        // SKU row starts empty; updateBar finds it by this id and writes the variant or product
        // SKU into its value view.
        View skuRow = activity.createSpecRow("Артикул", "");
        skuRow.setId(2131296593);
        AppUtils.addTo(sectionView, skuRow, 10, 0, 0, 0.0F, 28);
        String typeSpec = product.optString("type");
        if (StringUtils.isBlank(typeSpec)) {
            typeSpec = null;
        }
        if (typeSpec != null) {
            AppUtils.addTo(sectionView, activity.createSpecRow("Тип", typeSpec), 0, 0, 0, 0.0F, 30);
        }
        String vendor = product.optString("car");
        // The car row is also skipped when the value contains the word stem for universal, since
        // it names no specific car.
        if (StringUtils.isBlank(vendor) || vendor.equals("null")
                || StringsKt.contains(vendor, "Универсальн", false)) {
            vendor = null;
        }
        if (vendor != null) {
            AppUtils.addTo(sectionView, activity.createSpecRow("Автомобиль", vendor), 0, 0, 0, 0.0F, 30);
        }
        String material = product.optString("material");
        if (StringUtils.isBlank(material) || material.equals("null")) {
            material = null;
        }
        if (material != null) {
            AppUtils.addTo(sectionView, activity.createSpecRow("Материал", material), 0, 0, 0, 0.0F, 30);
        }
        String thickness = product.optString("thickness");
        if (StringUtils.isBlank(thickness) || thickness.equals("null")) {
            thickness = null;
        }
        if (thickness != null) {
            AppUtils.addTo(sectionView, activity.createSpecRow("Толщина металла", thickness), 0, 0, 0, 0.0F, 30);
        }
        // The last two spec rows are fixed texts, shown for every product.
        AppUtils.addTo(sectionView, activity.createSpecRow("Покрытие", "без окраски"), 0, 0, 0, 0.0F, 30);
        AppUtils.addTo(sectionView, activity.createSpecRow("Производитель", "Образец-Мастер, Россия"), 0, 0, 0, 0.0F, 30);
        LinearLayout sectionTarget = activity.body;
        if (sectionTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        AppUtils.addTo(sectionTarget, sectionView, 8, 0, 0, 0.0F, 28);
        JSONObject pinned = product.optJSONObject("pinned_review");
        if (pinned != null) {
            LinearLayout pinnedLayout = activity.createSection("Отзыв покупателя", 2131165349);
            String excludeDetail;
            // For someone else's pinned review, the "about" field describes the matching part it
            // was written for; the user's own review gets no such line.
            if (!pinned.optBoolean("own")) {
                excludeDetail = pinned.optString("about");
                if (StringUtils.isBlank(excludeDetail) || excludeDetail.equals("null")) {
                    excludeDetail = null;
                }
            } else {
                excludeDetail = null;
            }
            AppUtils.addTo(pinnedLayout, activity.createReviewView(pinned, excludeDetail), 10, 0, 0, 0.0F, 28);
            LinearLayout pinnedTarget = activity.body;
            if (pinnedTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("body");
                throw null;
            }
            AppUtils.addTo(pinnedTarget, pinnedLayout, 8, 0, 0, 0.0F, 28);
        }
        LinearLayout deliverySection = activity.createSection("Доставка и оплата", 0);
        JSONObject deliveryConfig = AppRuntime.cachedConfig;
        String address;
        if (deliveryConfig != null) {
            address = deliveryConfig.optString("address");
        } else {
            address = null;
        }
        if (address == null) {
            address = "";
        }
        // Pickup row shows the cached shop address, or a built-in fallback address when it is
        // blank.
        AppUtils.addTo(deliverySection,
                activity.createInfoRow(2131165350, "Самовывоз",
                        StringUtils.isBlank(address) ? "Россия, г. Примерск" : address),
                10, 0, 0, 0.0F, 28);
        AppUtils.addTo(deliverySection,
                activity.createInfoRow(2131165355, "По всей России", "СДЭК — до пункта выдачи или курьером"),
                10, 0, 0, 0.0F, 28);
        // Empty info row whose icon, title and subtitle updateBar fills from the stock state.
        View stockRow = activity.createInfoRow(2131165332, "", "");
        stockRow.setId(2131296590);
        AppUtils.addTo(deliverySection, stockRow, 10, 0, 0, 0.0F, 28);
        JSONObject paymentConfig = AppRuntime.cachedConfig;
        // The card-payment row appears only when the cached config enables online payment.
        if (paymentConfig != null && paymentConfig.optBoolean("online_payment")) {
            AppUtils.addTo(deliverySection,
                    activity.createInfoRow(2131165332, "Оплата картой или по СБП", "прямо в приложении"),
                    10, 0, 0, 0.0F, 28);
        }
        LinearLayout deliveryTarget = activity.body;
        if (deliveryTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        AppUtils.addTo(deliveryTarget, deliverySection, 8, 0, 0, 0.0F, 28);
        JSONArray reviewsArray = product.optJSONArray("reviews");
        ArrayList reviewList;
        if (reviewsArray != null) {
            reviewList = JsonUtils.toObjectList(reviewsArray);
        } else {
            reviewList = null;
        }
        List allReviews = reviewList != null ? reviewList : empty;
        ArrayList reviews = new ArrayList<>();
        Iterator reviewIterator = allReviews.iterator();
        while (reviewIterator.hasNext()) {
            Object next = reviewIterator.next();
            JSONObject review = (JSONObject) next;
            // The user's own pinned review is not repeated in the list.
            if (pinned != null && pinned.optBoolean("own")
                    && Intrinsics.areEqual(review.optString("text"), pinned.optString("text"))) {
                // The match is on review text only, so another review with the same text as the
                // pinned one is also dropped.
                continue;
            }
            reviews.add(next);
        }
        LinearLayout reviewsSection = activity.createSection("Отзывы"
                .concat(!reviews.isEmpty() ? CountFormatter.joinCount(" · ", reviews.size()) : ""), 0);
        if (reviews.isEmpty()) {
            AppUtils.addTo(reviewsSection,
                    AppUtils.text(activity, "Об этой детали пока нет отзывов.", 14.0F, -9736328, false, 0, 24),
                    8, 0, 0, 0.0F, 28);
        }
        ArrayList hiddenReviews = new ArrayList<>();
        int reviewCount = reviews.size();
        for (int reviewIndex = 0; reviewIndex < reviewCount; reviewIndex++) {
            View reviewView = activity.createReviewView((JSONObject) reviews.get(reviewIndex), null);
            AppUtils.addTo(reviewsSection, reviewView, 10, 0, 0, 0.0F, 28);
            // Only the first two reviews stay visible; with five reviews, three are set GONE and
            // collected for the show-all button.
            if (reviewIndex >= 2) {
                reviewView.setVisibility(8);
                hiddenReviews.add(reviewView);
            }
        }
        if (!hiddenReviews.isEmpty()) {
            View showAll = AppUtils.button(activity,
                    "Показать все ".concat(AppUtils.plural(reviews.size(), "отзыв", "отзыва", "отзывов")),
                    new ToggleClickListener(1), 4);
            // ClickDispatcher mode 5 gets the hidden reviews and the button itself.
            showAll.setOnClickListener(new ClickDispatcher(hiddenReviews, 5, showAll));
            AppUtils.addTo(reviewsSection, showAll, 12, 0, 0, 0.0F, 28);
        }
        AppUtils.addTo(reviewsSection,
                AppUtils.text(activity,
                        "Оставить отзыв можно после покупки — в разделе «Заказы», у полученного заказа.",
                        12.0F, -9736328, false, 0, 24),
                12, 0, 0, 0.0F, 28);
        LinearLayout reviewsTarget = activity.body;
        if (reviewsTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        AppUtils.addTo(reviewsTarget, reviewsSection, 8, 0, 0, 0.0F, 28);
        activity.reviewsLayout = reviewsSection;
        String descHtml = product.optString("description_html");
        if (!StringUtils.isBlank(descHtml)) {
            LinearLayout descSection = activity.createSection("Описание", 0);
            // Mode 0 is Html.FROM_HTML_MODE_LEGACY; the result keeps links, which
            // LinkMovementMethod makes clickable.
            Spanned descText = Html.fromHtml(descHtml, 0);
            TextView descView = AppUtils.text(activity, StringUtils.trim(descText), 15.0F, -14736600, false, 0, 24);
            descView.setMovementMethod(LinkMovementMethod.getInstance());
            descView.setLineSpacing(0.0F, 1.2F);
            // The description is cut to eight lines with an ellipsis until the expand link is
            // tapped.
            descView.setMaxLines(8);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            AppUtils.addTo(descSection, descView, 8, 0, 0, 0.0F, 28);
            TextView expandView = AppUtils.text(activity, "Показать полностью", 15.0F, -2030080, true, 0, 16);
            expandView.setPadding(0, AppUtils.viewDp(expandView, 10), 0, AppUtils.viewDp(expandView, 4));
            // ClickDispatcher mode 6 gets the description view and the expand link.
            expandView.setOnClickListener(new ClickDispatcher(descView, 6, expandView));
            AppUtils.addTo(descSection, expandView, 0, 0, 0, 0.0F, 30);
            LinearLayout descTarget = activity.body;
            if (descTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("body");
                throw null;
            }
            AppUtils.addTo(descTarget, descSection, 8, 0, 0, 0.0F, 28);
        }
        LinearLayout spacerTarget = activity.body;
        if (spacerTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        // Blank 24 dp spacer so the last section does not sit flush against the bar.
        AppUtils.addTo(spacerTarget, new View(activity), 0, 0, AppUtils.dp(activity, 24), 0.0F, 22);
        View barView = activity.bar;
        if (barView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bar");
            throw null;
        }
        // 0 is View.VISIBLE; the bar is shown only once the body exists.
        barView.setVisibility(0);
        // Must come after all sections are attached, because updateBar finds the price, stock and
        // SKU views by id.
        activity.updateBar();
    }

    /**
     * Icon plus a two-line text block. The icon, title and subtitle use the same fixed ids in
     * every row, so updateBar first finds a particular row and then searches only inside it.
     */
    public final LinearLayout createInfoRow(int icon, String title, String sub) {
        LinearLayout row = AppUtils.row(this);
        // 48 is Gravity.TOP, aligning the icon with the title rather than centring it on both
        // lines.
        row.setGravity(48);
        ImageView iconView = new ImageView(row.getContext());
        iconView.setImageResource(icon);
        iconView.setId(R.id.delivery_action_payment_card);
        // The icon is a 22 by 22 dp square.
        AppUtils.addTo(row, iconView, 0, AppUtils.viewDp(row, 22), AppUtils.viewDp(row, 22), 0.0F, 18);
        LinearLayout textCol = AppUtils.column(this, 0);
        textCol.setPadding(AppUtils.viewDp(textCol, 12), 0, 0, 0);
        View titleView = AppUtils.text(this, title, 15.0F, -14736600, true, 0, 16);
        titleView.setId(R.id.row_delivery_info_title);
        AppUtils.addTo(textCol, titleView, 0, 0, 0, 0.0F, 30);
        View subtitleView = AppUtils.text(this, sub, 13.0F, -9736328, false, 0, 24);
        subtitleView.setId(2131296616);
        AppUtils.addTo(textCol, subtitleView, 2, 0, 0, 0.0F, 28);
        // Weight 1 lets the text column take the rest of the row width.
        AppUtils.addTo(row, textCol, 0, 0, 0, 1.0F, 10);
        return row;
    }

    /**
     * Redraws each variant card with a thicker stroke and tinted background for the selected
     * variant and a thin plain one for the rest; it does nothing with chips, since their cards
     * list is empty.
     */
    public final void highlightSelectedVariant() {
        ArrayList cards = this.variantCards;
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            CartItemHolder holder = (CartItemHolder) cards.get(i);
            MaterialCardView card = (MaterialCardView) holder.first;
            JSONObject variant = (JSONObject) holder.second;
            // Compared by reference, so selectedVariant must be one of the objects stored with the
            // cards, not an equal copy.
            boolean selected = variant == this.selectedVariant;
            card.setStrokeColor(selected ? -2030080 : -1644826);
            card.setStrokeWidth(AppUtils.dp(this, selected ? 2 : 1));
            card.setCardBackgroundColor(selected ? -2571 : -1);
        }
    }

    /**
     * Refreshes every state-dependent view from product, selectedVariant, quantity and the cart:
     * price, old price, stock line, SKU, stock row and the bar. Views that are not found are
     * skipped, but the bar fields must already exist.
     */
    public final void updateBar() {
        JSONObject product = this.product;
        if (product == null) {
            return;
        }
        JSONObject variant = this.selectedVariant;
        double price;
        if (variant != null) {
            price = variant.optDouble("price");
        } else {
            // Without variants, the product's minimum price is used.
            price = product.optDouble("price_min");
        }
        // optDouble gives NaN for a missing price, and NaN > 0 is false, so a missing or zero
        // price shows the on-request text and the call action.
        boolean purchasable = product.optBoolean("purchasable") && price > 0.0;
        TextView priceView = (TextView) findViewById(2131296592);
        if (priceView != null) {
            priceView.setText(purchasable ? AppUtils.formatPrice(price) : "Цена по запросу");
        }
        TextView oldPriceView = (TextView) findViewById(2131296591);
        if (oldPriceView != null) {
            double oldPrice = product.optDouble("old_price", 0.0);
            // The old price shows only when no variant is selected and it is above the current
            // price; old 1500 with price 1200 shows it, and a missing old price of 0 hides it.
            oldPriceView.setVisibility(variant != null || !(oldPrice > price) ? 8 : 0);
            oldPriceView.setText(AppUtils.formatPrice(oldPrice));
        }
        boolean inStock;
        if (variant != null) {
            inStock = variant.optBoolean("in_stock");
        } else {
            inStock = product.optBoolean("in_stock");
        }
        // Stock count comes from the variant's stock or the product's stock_left.
        int stock = variant != null ? variant.optInt("stock") : product.optInt("stock_left");
        TextView stockView = (TextView) findViewById(2131296594);
        if (stockView != null) {
            if (inStock) {
                stockView.setTextColor(-15368131);
                // In stock, the text is the stock count text plus a note about shipping on the day
                // of payment.
                stockView.setText(AppUtils.stockText(stock, true).concat(" · отправка в день оплаты"));
            } else {
                stockView.setTextColor(-4046580);
                stockView.setText("Под заказ — изготовим и отправим");
            }
        }
        View skuRow = findViewById(2131296593);
        if (skuRow != null) {
            // The value view is searched inside the SKU row, since createSpecRow gives every spec
            // value the same id.
            TextView skuView = (TextView) skuRow.findViewById(2131296658);
            if (skuView != null) {
                String sku = variant != null ? variant.optString("sku") : null;
                // A variant SKU of the literal text null, or no selected variant, falls back to
                // the product SKU.
                if (sku == null || sku.equals("null")) {
                    sku = product.optString("sku");
                }
                skuView.setText(sku);
            }
        }
        View stockRow = findViewById(2131296590);
        if (stockRow != null) {
            ((ImageView) stockRow.findViewById(R.id.delivery_action_payment_card))
                    .setImageResource(inStock ? 2131165332 : 2131165336);
            ((TextView) stockRow.findViewById(R.id.row_delivery_info_title))
                    .setText(inStock ? "В наличии" : "Под заказ");
            ((TextView) stockRow.findViewById(2131296616))
                    .setText(inStock ? "отправка в день оплаты" : "изготовим и отправим, сроки подскажет менеджер");
        }
        TextView barPriceView = this.barPrice;
        if (barPriceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("barPrice");
            throw null;
        }
        // The bar shows the line total; a price of 1200 with quantity 3 is formatted from 3600.
        barPriceView.setText(purchasable ? AppUtils.formatPrice(price * this.quantity) : "");
        // Reads the cart each time, so a cart change reported through cartObserver can be
        // reflected by calling this method again.
        int inCart = getCartQuantity();
        TextView barButtonView = this.barBtn;
        if (barButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("barBtn");
            throw null;
        }
        // Not purchasable gives a call label; otherwise a positive cart quantity n gives the
        // in-cart text with n and pieces, and zero gives the add-to-cart label.
        barButtonView.setText(!purchasable ? "Позвонить"
                : inCart > 0 ? CountFormatter.surroundCount(inCart, "В корзине ✓ · ", " шт.")
                : "В корзину");
        ActionBarButton button = this.barBtn;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("barBtn");
            throw null;
        }
        // The alternate background is used only when the item is both purchasable and already in
        // the cart.
        button.setBackgroundColor(inCart <= 0 || !purchasable ? -2030080 : -15368131);
    }

    /**
     * Builds one review card: stars, name and optional source badge, a meta line, an optional note
     * about the part reviewed, the text, and up to four photos. aboutDetail is null for ordinary
     * list reviews.
     */
    public final LinearLayout createReviewView(JSONObject review, String aboutDetail) {
        try {
            LinearLayout reviewLayout = AppUtils.column(this, 14);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(AppUtils.viewDp(reviewLayout, 14));
            background.setColor(-526344);
            reviewLayout.setBackground(background);
            LinearLayout header = AppUtils.row(this);
            // The star count is clamped to 0..5; a rating of 7 draws five stars and a negative one
            // draws none.
            SpannableStringBuilder stars = new SpannableStringBuilder(StringsKt.repeat("★",
                    JsonUtils.coerceIn(review.optInt("rating"), 0, 5)));
            stars.setSpan(new ForegroundColorSpan(-678365), 0, stars.length(), 0);
            AppUtils.addTo(header, AppUtils.text(this, stars, 15.0F, 0, false, 0, 28), 0, -2, 0, 0.0F, 26);
            // Weight 1 on the name pushes the source badge, when present, to the trailing edge.
            AppUtils.addTo(header, AppUtils.createTextView(this, "  " + review.optString("name"), 14.0F, -14736600, true, 1),
                    0, 0, 0, 1.0F, 10);
            String source = review.optString("source");
            if (StringUtils.isBlank(source) || source.equals("null")) {
                source = null;
            }
            if (source != null) {
                TextView sourceView = AppUtils.text(this, source, 11.0F, -7710208, true, 0, 16);
                sourceView.setPadding(AppUtils.viewDp(sourceView, 8), AppUtils.viewDp(sourceView, 3),
                        AppUtils.viewDp(sourceView, 8), AppUtils.viewDp(sourceView, 3));
                GradientDrawable sourceBackground = new GradientDrawable();
                sourceBackground.setCornerRadius(AppUtils.viewDp(sourceView, 10));
                sourceBackground.setColor(-3902);
                sourceView.setBackground(sourceBackground);
                AppUtils.addTo(header, sourceView, 0, -2, 0, 0.0F, 26);
            }
            AppUtils.addTo(reviewLayout, header, 0, 0, 0, 0.0F, 30);
            Iterable metaParts = CollectionsKt.listOf(new String[]{review.optString("date"), review.optString("car")});
            ArrayList meta = new ArrayList<>();
            for (Object part : metaParts) {
                String partText = (String) part;
                // Blank values and the literal text null are dropped, so a review with only a date
                // shows just the date and no separator.
                if (!StringUtils.isBlank(partText) && !partText.equals("null")) {
                    meta.add(part);
                }
            }
            String metaLine = CollectionUtils.joinToString(meta, " · ", null, null, null, 62);
            // The meta line is skipped when both parts were dropped.
            if (!StringUtils.isBlank(metaLine)) {
                AppUtils.addTo(reviewLayout, AppUtils.text(this, metaLine, 12.0F, -9736328, false, 0, 24), 2, 0, 0, 0.0F, 28);
            }
            if (aboutDetail != null) {
                AppUtils.addTo(reviewLayout,
                        AppUtils.text(this, "Отзыв о такой же детали: ".concat(aboutDetail), 12.0F, -9736328, false, 0, 24),
                        4, 0, 0, 0.0F, 28);
            }
            String reviewText = review.optString("text");
            TextView textView = AppUtils.text(this, reviewText, 14.0F, -14736600, false, 0, 24);
            textView.setLineSpacing(0.0F, 1.15F);
            AppUtils.addTo(reviewLayout, textView, 8, 0, 0, 0.0F, 28);
            JSONArray photos = review.optJSONArray("photos");
            if (photos != null && photos.length() > 0) {
                LinearLayout photoRow = AppUtils.row(this);
                IntRange range = JsonUtils.until(0, photos.length());
                ArrayList photoUrls = new ArrayList<>(SizeUtils.collectionSizeOrDefault(range));
                IntProgressionIterator rangeIterator = (IntProgressionIterator) range.iterator();
                while (rangeIterator.hasNext()) {
                    // JSONArray.get throws JSONException for a null entry; the catch below
                    // rethrows it unchanged.
                    Object photo = photos.get(rangeIterator.nextInt());
                    String url;
                    // Object entries try full, then url, then thumb; any other entry, such as a
                    // plain string, is used through toString.
                    if (photo instanceof JSONObject) {
                        JSONObject photoObj = (JSONObject) photo;
                        url = photoObj.optString("full");
                        if (StringUtils.isBlank(url)) {
                            url = photoObj.optString("url");
                            if (StringUtils.isBlank(url)) {
                                url = photoObj.optString("thumb");
                            }
                        }
                    } else {
                        url = photo.toString();
                    }
                    photoUrls.add(url);
                }
                // Only the first four photos get views, but each click gets the full URL list with
                // its own index, so the viewer can reach every photo.
                Iterator urlIterator = CollectionUtils.take(photoUrls, 4).iterator();
                int photoIndex = 0;
                while (urlIterator.hasNext()) {
                    String url = (String) urlIterator.next();
                    ImageView photoView = new ImageView(this);
                    AppUtils.loadImage(photoView, url);
                    photoView.setOnClickListener(new PhotoClickListener(this, photoUrls, photoIndex, 1));
                    AppUtils.addTo(photoRow, photoView, 0, AppUtils.dp(this, 72), AppUtils.dp(this, 72), 0.0F, 18);
                    // The last child is the photo just added, whose params now exist and can take
                    // an 8 dp-style end gap of 6 dp.
                    ViewGroup.LayoutParams photoParams = photoRow.getChildAt(photoRow.getChildCount() - 1).getLayoutParams();
                    ((LinearLayout.LayoutParams) photoParams).setMarginEnd(AppUtils.dp(this, 6));
                    photoIndex++;
                }
                AppUtils.addTo(reviewLayout, photoRow, 8, 0, 0, 0.0F, 28);
                return reviewLayout;
            }
            return reviewLayout;
        } catch (Throwable thrown) {
            // rethrow never returns; the throw only lets the method end on this path, and the
            // original exception propagates as it is.
            throw rethrow(thrown);
        }
    }

    /**
     * A white column with a section title. A non-zero icon resource puts a 22 dp icon before the
     * title, and icon 0 means a bare title.
     */
    public final LinearLayout createSection(String title, int icon) {
        LinearLayout content = AppUtils.column(this, 18);
        content.setBackgroundColor(-1);
        if (icon != 0) {
            LinearLayout row = AppUtils.row(this);
            ImageView imageView = new ImageView(content.getContext());
            imageView.setImageResource(icon);
            AppUtils.addTo(row, imageView, 0, AppUtils.viewDp(content, 22), AppUtils.viewDp(content, 22), 0.0F, 18);
            TextView titleView = AppUtils.title(this, title, 19.0F);
            titleView.setPadding(AppUtils.viewDp(titleView, 6), 0, 0, 0);
            AppUtils.addTo(row, titleView, 0, 0, 0, 0.0F, 30);
            AppUtils.addTo(content, row, 0, 0, 0, 0.0F, 30);
            return content;
        }
        AppUtils.addTo(content, AppUtils.title(this, title, 19.0F), 0, 0, 0, 0.0F, 30);
        return content;
    }

    /**
     * Label on the left, value on the right-aligned side, with the value weighted 1.2 against 1 so
     * values get slightly more width. The value id is what updateBar uses to fill the SKU row.
     */
    public final LinearLayout createSpecRow(String label, String value) {
        LinearLayout row = AppUtils.row(this);
        row.setPadding(0, AppUtils.viewDp(row, 11), 0, AppUtils.viewDp(row, 11));
        // Grey layer peeking out below the white one draws a bottom divider.
        LayerDrawable divider = new LayerDrawable(new ColorDrawable[]{new ColorDrawable(-1644826),
                new ColorDrawable(-1)});
        // Insets only the white top layer by 1 dp at the bottom, leaving a 1 dp strip of the grey
        // layer visible.
        divider.setLayerInset(1, 0, 0, 0, AppUtils.viewDp(row, 1));
        row.setBackground(divider);
        AppUtils.addTo(row, AppUtils.text(this, label, 14.0F, -9736328, false, 0, 24), 0, 0, 0, 1.0F, 10);
        TextView valueView = AppUtils.text(this, value, 14.0F, -14736600, false, 0, 24);
        valueView.setId(2131296658);
        // 8388613 is Gravity.END, aligning the value to the trailing edge.
        valueView.setGravity(8388613);
        AppUtils.addTo(row, valueView, 0, 0, 0, 1.2F, 10);
        return row;
    }

    /**
     * Returns the qty of the first cart entry whose product_id matches this product and whose
     * variant_id matches the selected variant; returns 0 when there is no product or no match.
     */
    public final int getCartQuantity() {
        JSONObject product = this.product;
        if (product != null) {
            JSONObject variant = this.selectedVariant;
            // With no variant the id is 0, which matches cart entries that lack variant_id, since
            // those also read as 0.
            int variantId = variant != null ? variant.optInt("id") : 0;
            // The cart is read again from preferences on each call, so there is no cached copy to
            // go stale.
            ArrayList cart = JsonUtils.toObjectList(PrefsRepository.getJsonArray("cart"));
            int size = cart.size();
            for (int i = 0; i < size; i++) {
                JSONObject item = (JSONObject) cart.get(i);
                if (item.optInt("product_id") == product.optInt("id") && item.optInt("variant_id", 0) == variantId) {
                    return item.optInt("qty");
                }
            }
            return 0;
        }
        return 0;
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter does nothing at run time, so checked exceptions
        // leave this method without being declared or wrapped.
        throw (T) thrown;
    }
}
