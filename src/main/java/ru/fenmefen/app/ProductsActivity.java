/*
 * Shows a list of parts or search results in a two-column grid, titled by the intent's "title"
 * extra. The adapter exists from construction with no items and is bound to the RecyclerView when
 * createContentView builds it. onCreate puts the state layout into skeleton mode, shows loading
 * and launches ProductsLoader on the activity's scope. SpanSizeProvider decides per position how
 * many of the two columns an item takes.
 */
package ru.fenmefen.app;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import unnamed.ActivityLaunchTask;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CoroutineHelper;
import unnamed.ItemAdapter;
import unnamed.ProductClickHandler;
import unnamed.ProductItemBinder;
import unnamed.ProductsLoader;
import unnamed.ProductsRecyclerView;
import unnamed.SpanSizeProvider;
import unnamed.ViewBuilder;

public final class ProductsActivity extends BaseActivity {
    public static final int DEFAULT_MODE;
    public ProductsRecyclerView recyclerView;
    public final ItemAdapter adapter = new ItemAdapter(null, new ProductItemBinder(1),
            new ViewBuilder(9, this),
            new ProductClickHandler(4, this), 1);

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * The static block runs before this initializer, so ZERO_VALUE is 0.
     */
    public static final int ZERO_VALUE = DEFAULT_MODE;

    /** Loads the parts or the search results again: the retry of a failed load. */
    public void load() {
        new ActivityLaunchTask(0, this, ProductsActivity.class, "load", "load()V", 0, 0, 6).run();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CoroutineHelper.setupToolbar(this, getToolbar());

        // Skeleton mode is switched on before showLoading, so the loading state uses it.
        getStateLayout().setSkeletonMode(true);
        getStateLayout().showLoading();
        CoroutineHelper.launch(AppUtils.getOrCreateScope(this), null, new ProductsLoader(this, null), 3);
    }
    
    @Override
    public final String getScreenTitle() {
        var title = getIntent().getStringExtra("title");
        // Without a "title" extra, the toolbar title is empty rather than null.
        if (title == null) title = "";
        return title;
    }

    @Override
    public final View createContentView() {
        var recycler = new ProductsRecyclerView(this);
        // Kept in a field so it can be reached after the view is built.
        recyclerView = recycler;
        
        var pad = AppUtils.viewDpToPx(recycler, 5);
        recycler.setPadding(pad, pad, pad, pad);
        // With clipping off, the 5 dp padding leaves a margin around the grid and items still
        // scroll through it.
        recycler.setClipToPadding(false);
        recycler.getContext();
        var manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new SpanSizeProvider(1, this));
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        return recycler;
    }
}
