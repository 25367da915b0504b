package unnamed;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import ru.fenmefen.app.ChatActivity;
import ru.fenmefen.app.ProductActivity;

/**
 * The product page's "ask about this part" buttons: kind 0 opens the chat on the product's page
 * with its title as the subtitle, any other kind asks for a call back about the product.
 */
public final class ChatButtonListener implements View.OnClickListener {
    public final ProductActivity activity;
    public final JSONObject product;
    public final int kind;

    public ChatButtonListener(ProductActivity activity, JSONObject product, int kind) {
        this.activity = activity;
        this.product = product;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            this.activity.startActivity(new Intent(this.activity, ChatActivity.class)
                    .putExtra("page", this.product.optString("url"))
                    .putExtra("sub", "По товару: " + this.product.optString("title")));
        } else {
            JsonUtils.handleCallback(this.activity, this.product, 6);
        }
    }
}
