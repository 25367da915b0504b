package unnamed;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/** A phrase of a text that opens its link (the consent's privacy policy and offer). */
public final class LinkSpan extends ClickableSpan {
    public final Context context;
    public final String url;

    public LinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        AppUtils.openUrl(context, url);
    }
}
