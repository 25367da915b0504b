package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.PayActivity;
import ru.fenmefen.app.R;

/**
 * Back on a screen. kind 1, the main screen: from another tab back goes to the catalog, from the
 * catalog it closes the app. kind 2, the payment page: back goes back in the page's history first,
 * then closes the screen.
 */
public class BackPressCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public BackPressCallback(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (kind == 1) {
            MainActivity main = (MainActivity) activity;
            if (main.selectedTab != R.id.tab_brands) {
                main.getNav().setSelectedItemId(R.id.tab_brands);
                return;
            }
        } else if (kind == 2) {
            WebView webView = ((PayActivity) activity).getWebView();
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        activity.finish();
    }
}
