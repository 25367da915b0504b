/*
 * Shows a filterable list the user picks an entry from; the intent's "mode" extra only changes the
 * subtitle between models and bodies. onCreate sets the header and starts loading in a coroutine,
 * while createView builds a hidden search field above the item list. Text typed in the field goes
 * to a watcher, and item taps go to the adapter's click handler.
 */
package ru.fenmefen.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import unnamed.ActivityLaunchTask;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CoroutineHelper;
import unnamed.FilterWatcher;
import unnamed.InputLayoutView;
import unnamed.ItemAdapter;
import unnamed.ItemClickHandler;
import unnamed.ItemListView;
import unnamed.JsonUtils;
import unnamed.LoadCoroutine;
import unnamed.ViewBuilder;

public final class ListActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public InputLayoutView filter;
    /**
     * Starts as an empty list rather than null, so code that reads it before loading finishes sees
     * no items.
     */
    public List items = CollectionsKt.emptyList();
    public final ItemAdapter adapter = new ItemAdapter(null, null, new ViewBuilder(5), new ItemClickHandler(2, this), 3);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getStateView().setSkeletonMode(false);
        // Any mode other than "models", including a missing extra, gets the body subtitle.
        getToolbar().setSubtitle(Objects.equals(getIntent().getStringExtra("mode"), "models") ? "Выберите модель" : "Выберите кузов");
        getStateView().showLoading();
        CoroutineHelper.launch(AppUtils.getOrCreateScope(this), null, new LoadCoroutine(this, null, 2), 3);
    }

    /** Loads the list again: the retry of a failed load. */
    public void load() {
        new ActivityLaunchTask(0, this, ListActivity.class, "load", "load()V", 0, 0, 1).run();
    }

    @Override
    public final String getScreenTitle() {
        String stringExtra = getIntent().getStringExtra("title");
        // A missing "title" extra gives an empty title instead of null.
        return stringExtra == null ? "" : stringExtra;
    }

    @Override
    public final View createView() {
        LinearLayout createVerticalLayout = AppUtils.createVerticalLayout(this, 0);
        InputLayoutView searchInputLayout = JsonUtils.createSearchInputLayout(this, "Найти модель", 1, null, 12);
        searchInputLayout.setStartIconDrawable(2131165351);
        // The search field starts hidden.
        searchInputLayout.setVisibility(8);
        this.filter = searchInputLayout;
        AppUtils.addChildView(createVerticalLayout, searchInputLayout, 0, 0, 0, 0, 30);
        ViewGroup.LayoutParams layoutParams = searchInputLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).setMargins(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 6));
        InputLayoutView inputLayoutView = this.filter;
        EditText editText = inputLayoutView.getEditText();
        // The watcher is attached only when the input actually has an edit text.
        if (editText != null) {
            editText.addTextChangedListener(new FilterWatcher(this, 1));
        }
        ItemListView itemListView = new ItemListView(this);
        itemListView.setLayoutManager(new LinearLayoutManager(itemListView.getContext()));
        itemListView.setAdapter(this.adapter);
        AppUtils.addChildView(createVerticalLayout, itemListView, 0, 0, 0, 1.0f, 6);
        return createVerticalLayout;
    }
}
