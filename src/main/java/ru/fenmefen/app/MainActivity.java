/*
 * Builds the main screen in code: a toolbar with a logo, a content frame that stacks four hidden
 * tab screens, and a bottom navigation bar whose menu ids are also the keys of the tabs map. Tabs
 * are chosen through the navigation bar: the catalog at launch, an intent's "tab" extra in
 * onCreate or onNewIntent, or the user. Between onCreate and onDestroy, tabListener sits in
 * PrefsRepository's listener set. The cart badge is refreshed from PrefsRepository on every
 * resume, and a unique periodic order check is scheduled in the background.
 */
package ru.fenmefen.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.internal.ThemeEnforcement;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.AppBootstrap;
import unnamed.AppUtils;
import unnamed.BackPressCallback;
import unnamed.BrandsScreen;
import unnamed.CartScreen;
import unnamed.CoroutineHelper;
import unnamed.CoroutineTask;
import unnamed.InitialPadding;
import unnamed.MapUtils;
import unnamed.NavBarView;
import unnamed.NavInsetsHandler;
import unnamed.NavSelectListener;
import unnamed.NoOpAttachListener;
import unnamed.OrdersScreen;
import unnamed.PaddingInsetsListener;
import unnamed.PrefsRepository;
import unnamed.ProgressPresenter;
import unnamed.StyleableAttrs;
import unnamed.Tab;
import unnamed.TabEntry;
import unnamed.TabListener;
import unnamed.ToolbarInsetsListener;

public final class MainActivity extends AppCompatActivity {
    /**
     * Zero means no tab id has been stored yet; resource ids are never 0, so it cannot clash with
     * a tab key.
     */
    public static final int DEFAULT_TAB = 0;

    public FrameLayout content;
    public NavBarView nav;
    public LinkedHashMap<Integer, Tab> tabs;  // tab id → screen
    /**
     * onResume looks this value up in tabs, so it must hold one of the menu ids to reach a screen;
     * while it is DEFAULT_TAB the lookup returns null and no screen is notified.
     */
    public int selectedTab = DEFAULT_TAB;
    /**
     * Stays false through the first onResume after onCreate, so that resume skips onShow; every
     * later resume notifies the visible tab.
     */
    public boolean resumed = false;

    // Головное меню
    public Toolbar toolbar;
    public ImageView logo;

    /**
     * The same final instance is added to PrefsRepository.listeners in onCreate and removed in
     * onDestroy, so remove finds the object that was added.
     */
    public final TabListener tabListener = new TabListener(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first, so PrefsRepository is set up before tabListener is registered with it and
        // before updateCartBadge calls count in onResume.
        PrefsRepository.init(this);

        LinearLayout root = AppUtils.createVerticalLayout(this, 0);
        root.setBackgroundColor(0xFFF6F6F6);

        // Toolbar с логотипом
        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(0xFF141414);
        Context titleContext = toolbar.getContext();
        toolbar.setTitleTextAppearance(titleContext, 2131821288);
        Context subtitleContext = toolbar.getContext();
        toolbar.setSubtitleTextAppearance(subtitleContext, 2131821287);
        
        logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo_porog);
        logo.setAdjustViewBounds(true);
        logo.setScaleType(ImageView.ScaleType.FIT_START);
        
        // Width -2 is WRAP_CONTENT and the height is fixed at 34dp; with adjustViewBounds the
        // width follows the image's aspect ratio.
        Toolbar.LayoutParams logoParams = new Toolbar.LayoutParams(-2, AppUtils.dpToPx(this, 34));
        logoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        toolbar.addView(logo, logoParams);
        
        AppUtils.addChildView(root, toolbar, 0, 0, 0, 0.0f, 30);

        content = new FrameLayout(this);

        TabEntry[] entries = new TabEntry[4];
        entries[0] = new TabEntry(R.id.tab_brands, new BrandsScreen(this));
        entries[1] = new TabEntry(R.id.tab_cart, new CartScreen(this));
        entries[2] = new TabEntry(R.id.tab_orders, new OrdersScreen(this));
        entries[3] = new TabEntry(R.id.tab_account, new ProgressPresenter(this));
        // A LinkedHashMap keeps insertion order, so the loops below see the tabs in the same order
        // as entries.
        LinkedHashMap<Integer, Tab> init = new LinkedHashMap<>(MapUtils.mapCapacity(4));
        for (int i = 0; i < 4; i++) {
            TabEntry entry = entries[i];
            // Keys are the same R.id values used for the menu items below, so a selected item id
            // maps straight to its screen; a repeated id would replace the earlier screen.
            init.put((Integer) entry.first, (Tab) entry.second);
        }
        tabs = init;

        // Add all tab views, hidden until their tab is selected.
        for (Tab t : tabs.values()) {
            // -1 is MATCH_PARENT: all four views overlap and fill the frame, so only visibility
            // decides which one shows.
            content.addView(t.getView(), new FrameLayout.LayoutParams(-1, -1));
            t.getView().setVisibility(View.GONE);
        }

        // Weight 1.0 gives the content frame all the height left between the toolbar and the
        // navigation bar.
        AppUtils.addChildView(root, content, 0, 0, 0, 1.0f, 6);

        nav = new NavBarView(this);
        TintTypedArray attributes = ThemeEnforcement.obtainTintedStyledAttributes(
                nav.getContext(), null, StyleableAttrs.bottomNavigationView, R.attr.bottomNavigationStyle, 2131821365);
        TypedArray array = attributes.getWrappedTypeArray();
        // Indices are positions in StyleableAttrs.bottomNavigationView; index 2 defaults to true,
        // and index 0 sets the minimum height only when the style defines it.
        nav.setItemHorizontalTranslationEnabled(array.getBoolean(2, true));
        if (array.hasValue(0)) {
            nav.setMinimumHeight(array.getDimensionPixelSize(0, 0));
        }
        array.getBoolean(1, true);
        // Called after the last read, because the typed array must not be used once recycled.
        attributes.recycle();
        
        // Initial padding: start, top, end, bottom
        NavInsetsHandler insetsHandler = new NavInsetsHandler(24);
        // The padding is captured before the insets listener is installed, so the listener gets
        // the padding the view had before any insets were applied.
        int navInitialStart = ViewCompat.getPaddingStart(nav);
        int navInitialTop = nav.getPaddingTop();
        int navInitialEnd = ViewCompat.getPaddingEnd(nav);
        int navInitialBottom = nav.getPaddingBottom();
        InitialPadding initialPadding = new InitialPadding();
        initialPadding.start = navInitialStart;
        initialPadding.top = navInitialTop;
        initialPadding.end = navInitialEnd;
        initialPadding.bottom = navInitialBottom;
        ViewCompat.setOnApplyWindowInsetsListener(nav, new PaddingInsetsListener(insetsHandler, initialPadding));
        // Insets are only dispatched to attached views, so a request is made now if the bar is
        // attached and an attach listener is added otherwise.
        if (ViewCompat.isAttachedToWindow(nav)) {
            ViewCompat.requestApplyInsets(nav);
        } else {
            nav.addOnAttachStateChangeListener(new NoOpAttachListener());
        }
        nav.setBackgroundColor(0xFFFFFFFF);
        nav.setLabelVisibilityMode(1);
        // The order arguments 0–3 match the order of entries, and each item id matches a key in
        // tabs.
        nav.getMenu().add(0, R.id.tab_brands, 0, "Каталог")
                .setIcon(R.drawable.ic_nav_catalog);
        nav.getMenu().add(0, R.id.tab_cart,   1, "Корзина")
                .setIcon(R.drawable.ic_nav_cart);
        nav.getMenu().add(0, R.id.tab_orders, 2, "Заказы")
                .setIcon(R.drawable.ic_nav_orders);
        nav.getMenu().add(0, R.id.tab_account, 3, "Контакты")
                .setIcon(R.drawable.ic_nav_profile);
        // Selected icons and labels are tinted with the accent color.
        int selectedRed = 0xFFE10600;
        int unselectedGray = 0xFF6B6F78;
        // A ColorStateList uses the first state set that matches: checked items get red, and the
        // empty set matches everything else, so it must stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        nav.setItemIconTintList(new android.content.res.ColorStateList(states, new int[]{ selectedRed, unselectedGray }));
        nav.setItemTextColor(new android.content.res.ColorStateList(states, new int[]{ selectedRed, unselectedGray }));
        nav.setOnItemSelectedListener(new NavSelectListener(this));
        AppUtils.addChildView(root, getNav(), 0, 0, 0, 0.0f, 30);

        setContentView(root);

        // Added after setContentView, when root is the window's content view.
        ViewCompat.setOnApplyWindowInsetsListener(root, new ToolbarInsetsListener(toolbar,root,false));


        PrefsRepository.listeners.add(tabListener);
        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));

        CoroutineHelper.launch(AppUtils.getOrCreateScope(this), null, new CoroutineTask(this, null, 8), 3);
        // Runs before the default selection below, so an intent asking for "cart" or "orders" is
        // applied first.
        handleIntentTab(getIntent());
        // Select the catalog tab unless the intent already selected one
        if (selectedTab == DEFAULT_TAB) {
            getNav().setSelectedItemId(R.id.tab_brands);
        }

        // Запускаем периодический Worker для проверки изменений заказов (каждые 15 минут)
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(OrderWorker.class, 900000L, TimeUnit.MILLISECONDS);
        // The worker runs only while a network connection is available.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        builder.setConstraints(constraints);
        PeriodicWorkRequest notificationWork = builder.build();
        
        // Unique by name and kept if already there, so a new MainActivity does not queue it twice.
        WorkManager workManager = WorkManager.getInstance(this);
        workManager.enqueueUniquePeriodicWork("order_check", ExistingPeriodicWorkPolicy.KEEP, notificationWork);

        AppBootstrap.init(this, false);
    }

    @Override public final void onDestroy() {
        // Unregistering here stops PrefsRepository from holding on to a destroyed activity through
        // tabListener.
        PrefsRepository.listeners.remove(tabListener);
        super.onDestroy();
    }

    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest one.
        setIntent(intent);
        handleIntentTab(intent);
    }

    public final NavBarView getNav() {
        return nav;
    }

    public final void handleIntentTab(Intent intent) {
        // A null intent or a missing extra returns early, and any value other than "cart" or
        // "orders" leaves the current tab unchanged.
        String tab = intent != null ? intent.getStringExtra("tab") : null;
        if (tab == null) return;
        switch (tab) {
            case "cart":
                getNav().setSelectedItemId(R.id.tab_cart);
                break;
            case "orders":
                getNav().setSelectedItemId(R.id.tab_orders);
                break;
        }
    }

    @Override public final void onResume() {
        super.onResume();
        updateCartBadge();
        // Notify currently visible tab
        if (resumed) {
            // tabs is keyed by menu ids, so this lookup only succeeds once selectedTab holds one
            // of them.
            Tab t = tabs.get(selectedTab);
            if (t != null) t.onShow();
        }
        resumed = true;
    }

    
    public final void updateCartBadge() {
        int cartCount = PrefsRepository.count();
        BadgeDrawable badge = getNav().getOrCreateBadge(R.id.tab_cart); // Create or get
        // With a count of 3, the badge is shown with 3; with 0, it is hidden and set to 0.
        boolean visible = cartCount > 0;
        badge.setVisible(visible);

        // Clamps a negative count to 0, so with -2 the badge is hidden and holds 0.
        int number = Math.max(0, cartCount);
        badge.setNumber(number);
        
        // Устанавливаем цвета бейджа
        badge.setBackgroundColor(0xFFE10600);
    }
}
