package unnamed;

import android.content.Context;
import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 2 (the chat) and kind 5 (the payment page) build the screen's WebView; kind 6, a button's
 * action, dials the shop.
 */
public final class WebViewFactory implements Function0<Object> {
    public final int kind;
    public final Context context;

    public WebViewFactory(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object invoke() {
        if (kind == 6) {
            AppUtils.callSupport(context);
            return Unit.INSTANCE;
        }
        WebView webView = new WebView(context);
        webView.setBackgroundColor(0xFFF6F6F6);
        return webView;
    }
}
