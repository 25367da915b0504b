/*
 * Full-screen photo viewer: a pager over the URL list from the "urls" extra, opened at index "i",
 * with a counter in the top-left corner and a close mark in the top-right, all in a FrameLayout on
 * a white background. PhotoPageCallback receives the counter and the photo list.
 */
package ru.fenmefen.app;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import unnamed.ActionListener;
import unnamed.AppUtils;
import unnamed.ItemAdapter;
import unnamed.ItemBinder;
import unnamed.PagerView;
import unnamed.PhotoPageCallback;
import unnamed.PlainActivity;
import unnamed.ViewBuilder;

public final class PhotoActivity extends PlainActivity {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        List urls = getIntent().getStringArrayListExtra("urls");
        // A missing "urls" extra becomes an empty list, so the adapter and the page callback
        // always get a list.
        List photos = urls == null ? CollectionsKt.emptyList() : urls;
        
        var root = new FrameLayout(this);
        root.setBackgroundColor(-1);
        
        var viewPager = new PagerView(this);
        
        var counter = AppUtils.createTextViewWithDefaults(this, "", 15f, -14736600, true, 0, 16);
        counter.setPadding(AppUtils.viewDpToPx(counter, 20), AppUtils.viewDpToPx(counter, 44), AppUtils.viewDpToPx(counter, 20), AppUtils.viewDpToPx(counter, 16));
        
        // The pager's adapter is set before the start page is chosen.
        viewPager.setAdapter(new ItemAdapter(photos, null, new ViewBuilder(7), new ItemBinder(2), 2));
        
        // the page callback goes straight into the pager's callback list
        var pageCallback = new PhotoPageCallback(counter, photos);
        viewPager.registerOnPageChangeCallback(pageCallback);
        
        root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        // Opens at the "i" extra, defaulting to 0, without a smooth scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra("i", 0), false);
        // The counter and the close mark are added after the pager, so the FrameLayout draws them
        // on top of it.
        root.addView(counter,
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        
        var close = AppUtils.createTextViewWithDefaults(this, "✕", 26f, -14736600, false, 0, 24);
        close.setPadding(AppUtils.viewDpToPx(close, 20), AppUtils.viewDpToPx(close, 36), AppUtils.viewDpToPx(close, 20), AppUtils.viewDpToPx(close, 16));
        close.setOnClickListener(new ActionListener(5, this));
        root.addView(close,
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        
        setContentView(root);
    }
}
