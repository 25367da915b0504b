/*
 * Routes each toolbar tap by kind. Kind 0 hands the activity to AppUtils.callSupport. Any other
 * kind builds a plain-text ACTION_SEND intent from the product JSON held by the ProductActivity
 * and opens a chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import org.json.JSONObject;

import ru.fenmefen.app.ProductActivity;

/**
 * Toolbar items: kind 0 "Позвонить" dials the shop; kind 1 "Поделиться" shares the loaded
 * product's title and link (nothing before the product is loaded).
 */
public final class CallMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final Activity activity;
    public final int kind;

    public CallMenuItemListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (this.kind == 0) {
            AppUtils.callSupport(this.activity);
            return true;
        }
        // Any kind other than 0 casts the activity to ProductActivity, so this listener only works
        // on that screen.
        JSONObject product = ((ProductActivity) this.activity).product;
        if (product != null) {
            String title = product.optString("title");
            // trim removes the line break when the url is empty, which leaves only the title.
            String text = (title + "\n" + product.optString("url")).trim();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, text);
            this.activity.startActivity(Intent.createChooser(send, "Поделиться"));
        }
        return true;
    }
}
