/*
 * Builds a brand catalogue tab: a search field above a three-column grid of brands, with a
 * skeleton placeholder laid over the grid while data loads. The first onShow marks the load as
 * started, shows the skeleton and launches a coroutine task bound to this screen; every later
 * onShow calls rebuildItems instead. rebuildItems turns the current brands list and the stored
 * recently viewed products into one flat list of headers and entries, then submits it to the
 * adapter that the grid renders.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.R;

public final class BrandsScreen implements Tab {
    public final MainActivity activity;
    /**
     * Set by the first onShow; together with loaded it keeps onShow from launching the load a
     * second time.
     */
    public boolean loadStarted;
    public boolean loaded;
    /**
     * Brand objects matched by their "slug" field; it starts as an empty list, so a rebuild before
     * any data arrives yields only the fixed entries and the "Все марки" header.
     */
    public List<JSONObject> brands;
    public final SkeletonView skeletonView;
    public final FrameLayout root;
    public final AppRecyclerView recyclerView;
    /**
     * The order of this list is the order of the popular-brands section; a slug with no matching
     * brand is skipped.
     */
    public final List<String> brandSlugs;
    public final ItemAdapter adapter;

    public BrandsScreen(MainActivity mainActivity) {
        this.activity = mainActivity;
        SkeletonView skeleton = new SkeletonView(mainActivity);
        skeleton.setSkeletonMode(true);
        this.skeletonView = skeleton;
        AppRecyclerView brandList = new AppRecyclerView(mainActivity);
        this.recyclerView = brandList;
        this.brandSlugs = kotlin.collections.CollectionsKt.listOf(new String[]{"lada", "renault", "hyundai", "kia", "chevrolet", "toyota", "nissan", "volkswagen", "ford", "daewoo", "mitsubishi", "skoda", "mazda", "honda"});
        // The grid and rebuildItems share this adapter; rebuildItems reads its current items to
        // detect the first fill.
        this.adapter = new ItemAdapter(null, new ViewTypeSelector(0), new MultiFunction(0, this), new ItemBinder(1, this), 1);
        this.brands = kotlin.collections.CollectionsKt.emptyList();
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        LinearLayout column = AppUtils.createVerticalLayout(mainActivity, 0);
        InputLayoutView searchLayout = new InputLayoutView(mainActivity);
        searchLayout.setHint("Марка, модель или артикул");
        searchLayout.setStartIconDrawable(R.drawable.ic_search);
        searchLayout.setBoxBackgroundColor(-1);
        float topLeft = AppUtils.dpToPx(mainActivity, 12);
        float topRight = AppUtils.dpToPx(mainActivity, 12);
        float bottomLeft = AppUtils.dpToPx(mainActivity, 12);
        float bottomRight = AppUtils.dpToPx(mainActivity, 12);
        // Left and right corners trade places in right-to-left layouts
        boolean rtl = JsonUtils.isLayoutRtl(searchLayout);
        float startTop = rtl ? topRight : topLeft;
        float endTop = rtl ? topLeft : topRight;
        float startBottom = rtl ? bottomRight : bottomLeft;
        float endBottom = rtl ? bottomLeft : bottomRight;
        searchLayout.setBoxCornerRadii(topLeft, topRight, bottomLeft, bottomRight);
        TextInputEditText searchInput = new TextInputEditText(searchLayout.getContext());
        // IME action 3 is the search action and input type 1 is plain text, so the keyboard shows
        // a search key whose press goes to SearchActionListener.
        searchInput.setImeOptions(3);
        searchInput.setInputType(1);
        searchInput.setSingleLine(true);
        searchInput.setOnEditorActionListener(new SearchActionListener(this));
        searchLayout.addView(searchInput);
        AppUtils.addChildView(column, searchLayout, 0, 0, 0, 0.0f, 30);
        // The field sits in the vertical LinearLayout column, so its params can be cast to
        // LinearLayout params to set margins.
        ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).setMargins(AppUtils.dpToPx(mainActivity, 12), AppUtils.dpToPx(mainActivity, 10), AppUtils.dpToPx(mainActivity, 12), AppUtils.dpToPx(mainActivity, 4));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 3);
        // GridSpanLookup decides how many of the three columns each item takes.
        gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(0, this));
        brandList.setLayoutManager(gridLayoutManager);
        brandList.setAdapter(adapter);
        brandList.setPadding(AppUtils.dpToPx(mainActivity, 8), 0, AppUtils.dpToPx(mainActivity, 8), AppUtils.dpToPx(mainActivity, 12));
        // With clipping off, rows scroll through the bottom padding instead of being cut at it.
        brandList.setClipToPadding(false);
        // Weight 1.0 lets the list fill the height left under the search field.
        AppUtils.addChildView(column, brandList, 0, 0, 0, 1.0f, 6);
        frameLayout.addView(column, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        // The 78dp top margin leaves the search field uncovered, so the skeleton covers only the
        // list area.
        layoutParams2.topMargin = AppUtils.dpToPx(mainActivity, 78);
        frameLayout.addView(skeleton, layoutParams2);
        skeleton.hide();
        this.root = frameLayout;
    }

    public final void rebuildItems() {
        Object[] topItems = {AppRuntime.TOP_ITEM};
        // A mutable copy, so the sections below can be appended.
        ArrayList arrayList = new ArrayList(java.util.Arrays.asList(topItems));
        PrefsRepository cartAnalytics = PrefsRepository.INSTANCE;
        // Recently viewed products come from the stored "recent" JSON array; the header and the
        // section appear only when it has entries.
        ArrayList recent = JsonUtils.toList(PrefsRepository.getJsonArray("recent"));
        if (!recent.isEmpty()) {
            arrayList.add(new Item("Вы недавно смотрели"));
            arrayList.add(new RecentProducts(recent));
        }
        Iterator<JSONObject> it = this.brands.iterator();
        // The first brand with slug "universalnye", if any, becomes a separate card placed ahead
        // of the popular section.
        JSONObject universalBrand;
        while (true) {
            if (!it.hasNext()) {
                universalBrand = null;
                break;
            }
            universalBrand = it.next();
            if (kotlin.jvm.internal.Intrinsics.areEqual(universalBrand.optString("slug"), "universalnye")) {
                break;
            }
        }
        if (universalBrand != null) {
            arrayList.add(new UniversalBrand(universalBrand));
        }
        ArrayList arrayList2 = new ArrayList();
        // For each popular slug in order, the first brand with that slug is taken; e.g. if brands
        // hold only kia and lada, the section reads lada, kia, following brandSlugs rather than
        // the source order.
        for (String str : this.brandSlugs) {
            Iterator<JSONObject> it2 = this.brands.iterator();
            JSONObject brand;
            while (true) {
                if (!it2.hasNext()) {
                    brand = null;
                    break;
                }
                brand = it2.next();
                if (kotlin.jvm.internal.Intrinsics.areEqual(brand.optString("slug"), str)) {
                    break;
                }
            }
            if (brand != null) {
                arrayList2.add(brand);
            }
        }
        // LinkedHashSet drops repeated entries while keeping first-seen order.
        Collection popularBrands = kotlin.collections.CollectionsKt.toList(new LinkedHashSet(arrayList2));
        if (!popularBrands.isEmpty()) {
            arrayList.add(new Item("Популярные марки"));
            arrayList.addAll(popularBrands);
        }
        arrayList.add(new Item("Все марки"));
        // The full list keeps the source order and skips only the universal brand, so popular
        // brands appear both in their section and here.
        Collection collection = this.brands;
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : collection) {
            if (!kotlin.jvm.internal.Intrinsics.areEqual(((JSONObject) obj).optString("slug"), "universalnye")) {
                arrayList3.add(obj);
            }
        }
        arrayList.addAll(arrayList3);
        ItemAdapter itemAdapter = this.adapter;
        // Emptiness is read before submitting, so the entry animation plays only when an empty
        // grid gets its first items.
        boolean isEmpty = itemAdapter.items.isEmpty();
        itemAdapter.submitItems(arrayList);
        if (isEmpty) {
            AppUtils.playEntryAnimation(this.recyclerView);
        }
    }

    /** Starts loading the brands again: the retry of a failed load. */
    public final void load() {
        new ActivityLaunchTask(0, this, BrandsScreen.class, "load", "load()V", 0, 0, 0).run();
    }

    @Override
    public final void onShow() {
        // The first show starts the load and sets loadStarted before launching; each later show
        // rebuilds from current data, so the recent section picks up newly viewed products.
        if (!this.loaded && !this.loadStarted) {
            this.loadStarted = true;
            this.skeletonView.show();
            CoroutineHelper.launch(AppUtils.getOrCreateScope(this.activity), null, new CoroutineTask(this, null, 0), 3);
        } else {
            rebuildItems();
        }
    }

    @Override
    public final String getTitle() {
        return "Демо-Магазин";
    }

    @Override
    public final View getView() {
        return this.root;
    }
}
