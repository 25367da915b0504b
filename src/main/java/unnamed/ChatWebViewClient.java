package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.fenmefen.app.ChatActivity;
import ru.fenmefen.app.PayActivity;

/**
 * The web view client of the app's pages; kind 0 is the chat's: the loading state ends when the
 * widget page has finished loading; kind 1 is the payment page's.
 */
public final class ChatWebViewClient extends WebViewClient {
    public final Object target;
    public final int kind;

    public ChatWebViewClient(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.kind == 0) {
            ((ChatActivity) this.target).getProgress().hide();
        } else if (this.kind == 1) {
            ((PayActivity) this.target).getStateLayout().showContent();
        }
    }

    /** kind 1: the shop's return address (setting porog.site.url) ends the payment. */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.kind != 1 || !url.startsWith(System.getProperty("porog.site.url", "https://shop.example") + "/pay/return")) {
            return false;
        }
        PayActivity activity = (PayActivity) this.target;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }
}
