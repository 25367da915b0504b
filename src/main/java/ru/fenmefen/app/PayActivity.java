/*
 * Shows a payment page in a WebView loaded from the intent's "url" extra. The WebView is created
 * lazily and is also the content view. JavaScript and DOM storage are on, and file and content URL
 * access are off. The toolbar's navigation and the system back press are handled by ActionListener
 * kind 4 and BackPressCallback kind 2, the latter registered in the constructor.
 */
package ru.fenmefen.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import unnamed.ActionListener;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.ChatWebViewClient;
import unnamed.LazyValue;
import unnamed.WebViewFactory;

public final class PayActivity extends BaseActivity {
    public static final int DEFAULT_MODE;
    public final LazyValue webViewHolder;

    static {
        DEFAULT_MODE = 0;
    }

    public PayActivity() {
        var factory = new WebViewFactory(5, this);
        webViewHolder = new LazyValue(factory);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationOnClickListener(new ActionListener(4, this));
        getWebView().getSettings().setJavaScriptEnabled(true);
        getWebView().getSettings().setDomStorageEnabled(true);
        getWebView().getSettings().setAllowFileAccess(false);
        getWebView().getSettings().setAllowContentAccess(false);
        getWebView().setWebViewClient(new ChatWebViewClient(this, 1));
        // The loading state is set before loadUrl, and page events then go to the
        // ChatWebViewClient set just above.
        getStateLayout().showLoading();
        getWebView().loadUrl(getIntent().getStringExtra("url"));
    }
    
    @Override
    public final String getScreenTitle() {
        return "Оплата заказа";
    }
    
    @Override
    public final View createContentView() {
        return getWebView();
    }
    
    public final WebView getWebView() {
        return (WebView) webViewHolder.getValue();
    }
}
