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

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.AppBootstrap;
import unnamed.AppToolbar;
import unnamed.AppUtils;
import unnamed.BackCallback;
import unnamed.BadgeDrawable;
import unnamed.BadgeParams;
import unnamed.BadgeState;
import unnamed.BrandsScreen;
import unnamed.CartScreen;
import unnamed.CollectionUtils;
import unnamed.Constraints;
import unnamed.Context2;
import unnamed.CoroutineHelper;
import unnamed.CoroutineTask;
import unnamed.EnqueueOperation;
import unnamed.EnqueueTask;
import unnamed.InitialPadding;
import unnamed.MapUtils;
import unnamed.NavBarView;
import unnamed.NavInsetsHandler;
import unnamed.NavItemView;
import unnamed.NavMenuView;
import unnamed.NavSelectListener;
import unnamed.NoOpAttachListener;
import unnamed.OrdersScreen;
import unnamed.PaddingInsetsListener;
import unnamed.PeriodicRequestBuilder;
import unnamed.PrefsRepository;
import unnamed.ProgressPresenter;
import unnamed.RangeUtils;
import unnamed.RequestBuilder;
import unnamed.ShapeDrawable;
import unnamed.StyleableAttrs;
import unnamed.StyledAttributes;
import unnamed.Tab;
import unnamed.TabEntry;
import unnamed.TabListener;
import unnamed.TaskExecutor;
import unnamed.TextLabel;
import unnamed.ThemeEnforcer;
import unnamed.ToolbarInsetsListener;
import unnamed.ToolbarLayoutParams;
import unnamed.ViewCompatAttached;
import unnamed.ViewCompatInsets;
import unnamed.ViewCompatPadding;
import unnamed.ViewCompatRequests;
import unnamed.WorkManagerImpl;
import unnamed.WorkRequest;
import unnamed.WorkRunner;
import unnamed.WorkSpec;

public final class MainActivity extends Context2 {
    public static final int DEFAULT_TAB = 0;

    public FrameLayout content;
    public NavBarView nav;
    public LinkedHashMap<Integer, Tab> tabs;  // tab id → screen
    public int selectedTab = DEFAULT_TAB;
    public boolean resumed = false;

    // Головное меню
    public AppToolbar toolbar;
    public ImageView logo;

    public final TabListener tabListener = new TabListener(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrefsRepository.register(this);

        LinearLayout root = AppUtils.createVerticalLayout(this, 0);
        root.setBackgroundColor(0xFFF6F6F6);

        // Toolbar с логотипом
        toolbar = new AppToolbar(this);
        toolbar.setBackgroundColor(0xFF141414);
        Context titleContext = toolbar.getContext();
        toolbar.titleTextAppearance = 2131821288;
        TextLabel titleView = toolbar.titleTextView;
        if (titleView != null) {
            titleView.setTextAppearance(titleContext, 2131821288);
        }
        Context subtitleContext = toolbar.getContext();
        toolbar.subtitleTextAppearance = 2131821287;
        TextLabel subtitleView = toolbar.subtitleTextView;
        if (subtitleView != null) {
            subtitleView.setTextAppearance(subtitleContext, 2131821287);
        }
        
        logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo_porog);
        logo.setAdjustViewBounds(true);
        logo.setScaleType(ImageView.ScaleType.FIT_START);
        
        ToolbarLayoutParams logoParams = new ToolbarLayoutParams(AppUtils.dpToPx(this, 34));
        logoParams.viewType = 0;
        logoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        toolbar.addView(logo, logoParams);
        
        AppUtils.addChildView(root, toolbar, 0, 0, 0, 0.0f, 30);

        content = new FrameLayout(this);

        TabEntry[] entries = new TabEntry[4];
        // Tab ids must match the menu item ids added below, so that selecting a menu item finds
        // its screen. A repeated id would replace the earlier screen in the map.
        entries[0] = new TabEntry(R.id.tab_brands, new BrandsScreen(this));
        entries[1] = new TabEntry(R.id.tab_cart, new CartScreen(this));
        entries[2] = new TabEntry(R.id.tab_orders, new OrdersScreen(this));
        entries[3] = new TabEntry(R.id.tab_account, new ProgressPresenter(this));
        // LinkedHashMap keeps the order of entries, so the tab views are added to content in the
        // same order.
        LinkedHashMap<Integer, Tab> init = new LinkedHashMap<>(MapUtils.mapCapacity(4));
        for (int i = 0; i < 4; i++) {
            TabEntry entry = entries[i];
            init.put((Integer) entry.first, (Tab) entry.second);
        }
        tabs = init;

        // Add all tab views, hidden until their tab is selected.
        for (Tab t : tabs.values()) {
            content.addView(t.getView(), new FrameLayout.LayoutParams(-1, -1));
            t.getView().setVisibility(View.GONE);
        }

        AppUtils.addChildView(root, content, 0, 0, 0, 1.0f, 6);

        nav = new NavBarView(this);
        StyledAttributes attributes = ThemeEnforcer.obtainTintedStyledAttributes(
                nav.getContext(), null, StyleableAttrs.bottomNavigationView, 2130903155, 2131821365);
        TypedArray array = (TypedArray) attributes.wrapped;
        nav.setItemHorizontalTranslationEnabled(array.getBoolean(2, true));
        if (array.hasValue(0)) {
            nav.setMinimumHeight(array.getDimensionPixelSize(0, 0));
        }
        array.getBoolean(1, true);
        attributes.recycle();
        
        // Initial padding: start, top, end, bottom
        NavInsetsHandler insetsHandler = new NavInsetsHandler(24);
        // Read before the insets listener is installed, so these hold the padding from
        // construction, not padding already adjusted for insets.
        int navInitialStart = ViewCompatPadding.getStart(nav);
        int navInitialTop = nav.getPaddingTop();
        int navInitialEnd = ViewCompatPadding.getEnd(nav);
        int navInitialBottom = nav.getPaddingBottom();
        InitialPadding initialPadding = new InitialPadding();
        initialPadding.start = navInitialStart;
        initialPadding.top = navInitialTop;
        initialPadding.end = navInitialEnd;
        initialPadding.bottom = navInitialBottom;
        ViewCompatInsets.setOnApplyWindowInsetsListener(nav, new PaddingInsetsListener(insetsHandler, initialPadding));
        if (ViewCompatAttached.isAttached(nav)) {
            ViewCompatRequests.requestApplyInsets(nav);
        } else {
            nav.addOnAttachStateChangeListener(new NoOpAttachListener());
        }
        nav.setBackgroundColor(0xFFFFFFFF);
        nav.setLabelVisibilityMode(1);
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
        // The first matching state wins, so the empty state set must stay last as the fallback for
        // unchecked items.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        nav.setItemIconTintList(new android.content.res.ColorStateList(states, new int[]{ selectedRed, unselectedGray }));
        nav.setItemTextColor(new android.content.res.ColorStateList(states, new int[]{ selectedRed, unselectedGray }));
        nav.setOnItemSelectedListener(new NavSelectListener(this));
        AppUtils.addChildView(root, getNav(), 0, 0, 0, 0.0f, 30);

        setContentView(root);

        ViewCompatInsets.setOnApplyWindowInsetsListener(root, new ToolbarInsetsListener(toolbar,root,false));


        // listeners is a static list, so this registration must be removed in onDestroy.
        PrefsRepository.listeners.add(tabListener);
        getBackDispatcher().addCallback(this, new BackCallback(this, 1));

        CoroutineHelper.launch(AppUtils.getOrCreateScope(this), null, new CoroutineTask(this, null, 8), 3);
        // Runs before the default selection below, which only applies while selectedTab still
        // equals DEFAULT_TAB.
        handleIntentTab(getIntent());
        // Select the catalog tab unless the intent already selected one
        if (selectedTab == DEFAULT_TAB) {
            getNav().setSelectedItemId(R.id.tab_brands);
        }

        // Запускаем периодический Worker для проверки изменений заказов (каждые 15 минут)
        RequestBuilder builder = new PeriodicRequestBuilder(1, OrderWorker.class);
        WorkSpec spec = (WorkSpec) builder.workSpec;
        // 900000 ms is 15 minutes, and coerceIn(900000, 300000, 900000) yields 900000, so the flex
        // window is the whole 15-minute interval rather than the 5-minute lower bound.
        spec.intervalDuration = 900000L;
        spec.flexDuration = RangeUtils.coerceIn(900000L, 300000L, 900000L);
        Set contentTriggers = CollectionUtils.toSet(new LinkedHashSet<>());
        Constraints constraints = new Constraints(2, false, false, false, false, -1L, -1L, contentTriggers);
        ((WorkSpec) builder.workSpec).constraints = constraints;
        WorkRequest notificationWork = (WorkRequest) builder.build();
        
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(this);
        EnqueueOperation operation = new EnqueueOperation(1);
        WorkRunner runner = new WorkRunner(notificationWork, workManager, operation, 1);
        ((TaskExecutor) workManager.workTaskExecutor.serialExecutor)
                .execute(new EnqueueTask(workManager, operation, runner, notificationWork, 1));

        AppBootstrap.init(this, false);
    }

    @Override public final void onDestroy() {
        // Undoes the registration from onCreate so the static list no longer refers to this
        // destroyed activity.
        PrefsRepository.listeners.remove(tabListener);
        super.onDestroy();
    }

    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // started the activity.
        setIntent(intent);
        handleIntentTab(intent);
    }

    public final NavBarView getNav() {
        return nav;
    }

    public final void handleIntentTab(Intent intent) {
        // A null intent or a missing "tab" extra leaves the selection unchanged.
        String tab = intent != null ? intent.getStringExtra("tab") : null;
        if (tab == null) return;
        // Only "cart" and "orders" are recognized; any other value is ignored.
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
            // tabs is keyed by the menu item ids, so a selectedTab that matches no key gives null
            // and nothing is notified.
            Tab t = tabs.get(selectedTab);
            if (t != null) t.onShow();
        }
        resumed = true;
    }

    
    /**
     * Runs on every onResume, so it must be repeatable: the badge is created once, kept in
     * badgeDrawables under the cart tab id, and reused by later calls.
     */
    public final void updateCartBadge() {
        int cartCount = PrefsRepository.getCartCount();
        NavMenuView menuView = getNav().menuView;
        SparseArray badges = menuView.badgeDrawables;
        BadgeDrawable badge = (BadgeDrawable) badges.get(R.id.tab_cart); // Create or get
        NavItemView cartItem = null;
        if (badge == null) {
            Context context = menuView.getContext();
            badge = new BadgeDrawable(context, null);
            badges.put(R.id.tab_cart, badge);
        }
        BadgeState state = badge.state;
        NavItemView[] buttons = menuView.buttons;
        if (buttons != null) {
            for (NavItemView button : buttons) {
                if (button.getId() == R.id.tab_cart) {
                    cartItem = button;
                    break;
                }
            }
        }
        // If the menu has no buttons yet, or none has the cart id, the badge is stored but not
        // attached to any item.
        if (cartItem != null) {
            cartItem.setBadge(badge);
        }

        // Both the overriding and current states get the same values so they never disagree.
        boolean visible = cartCount > 0;
        BadgeParams overriding = state.overridingState;
        BadgeParams current = state.currentState;
        overriding.visible = visible;
        current.visible = visible;
        badge.setVisible(state.currentState.visible, false);

        // A negative count is shown as 0, and the badge is hidden because visible requires a count
        // above zero.
        int number = Math.max(0, cartCount);
        // The badge is re-laid out and redrawn only when the number actually changes.
        if (current.number != number) {
            overriding.number = number;
            current.number = number;
            if (!state.hasText()) {
                badge.textDrawableHelper.textWidthDirty = true;
                badge.updateShapeAppearance();
                badge.updateCenterAndBounds();
                badge.invalidateSelf();
            }
        }
        
        // Устанавливаем цвета бейджа
        overriding.backgroundColor = 0xFFE10600;
        current.backgroundColor = 0xFFE10600;
        
        ColorStateList bgColorList = ColorStateList.valueOf(state.currentState.backgroundColor);
        ShapeDrawable shape = badge.shapeDrawable;
        // The fill is replaced and redrawn only when the shape's current color list is a different
        // object.
        if (shape.drawableState.fillColor != bgColorList) {
            shape.setFillColor(bgColorList);
            badge.invalidateSelf();
        }
    }
}
