package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ru.fenmefen.app.ChatActivity;

/**
 * The chat page's file request: opens the content picker; ChatFileChooserHandler hands the chosen
 * files back to the page.
 */
public final class ChatWebChromeClient extends WebChromeClient {
    public final ChatActivity activity;

    public ChatWebChromeClient(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // A request still waiting is answered with nothing, so the page can ask again.
        if (this.activity.filePathCallback != null) {
            this.activity.filePathCallback.onReceiveValue(null);
        }
        this.activity.filePathCallback = filePathCallback;
        this.activity.fileChooserLauncher.launch("*/*");
        return true;
    }
}
