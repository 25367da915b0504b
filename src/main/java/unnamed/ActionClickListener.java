/*
 * Handles the click actions of the main screen and the order screen, choosing the behaviour once
 * through the mode the constructor sets. Mode 0 reads the payload's "action" string and opens the
 * chat, a callback, a search, a product or a link, and otherwise scrolls the brands tab to a fixed
 * section. Mode 1 opens a product from the payload's slug and title. Modes 2 and 3 serve the order
 * screen, either launching the online payment task or opening the chat about the order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONObject;

import ru.fenmefen.app.ChatActivity;
import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.OrderActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 and 1 come from the two MainActivity constructors, and 2 or
     * higher from the order-screen constructor.
     */
    public final int mode;
    public final JSONObject payload;
    public final MainActivity activity;

    /**
     * Sets mode 1, the product-opening branch, so the argument order alone decides the behaviour.
     */
    public ActionClickListener(JSONObject payload, MainActivity activity) {
        mode = 1;
        this.payload = payload;
        this.activity = activity;
    }

    /**
     * Sets mode 0, which dispatches on the payload's "action" string.
     */
    public ActionClickListener(MainActivity activity, JSONObject payload) {
        mode = 0;
        this.activity = activity;
        this.payload = payload;
    }

    /** The order screen's buttons: kind 0 pays online (CoroutineTask kind 9), kind 1 opens the chat about the order. */
    public OrderActivity orderActivity;

    public ActionClickListener(OrderActivity orderActivity, JSONObject payload, int kind) {
        // Kind 0 gives mode 2 and kind 1 gives mode 3, so each kind matches a case in onClick.
        mode = kind + 2;
        this.activity = null;
        this.orderActivity = orderActivity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                BrandsScreen screen;
                JSONObject jsonObject = this.payload;
                MainActivity mainActivity = this.activity;
                // Throws NullPointerException when the payload is null, before any action is read.
                jsonObject.getClass();
                // optString gives an empty string when the key is missing, so no prefix matches
                // and control reaches the brands-scroll fallback.
                String optString = jsonObject.optString("action");
                if (Intrinsics.areEqual(optString, "chat")) {
                    AppRuntime.openChatActivity(mainActivity);
                    return;
                }
                if (Intrinsics.areEqual(optString, "callback")) {
                    JsonUtils.handleCallback(mainActivity, null, 6);
                    return;
                }
                optString.getClass();
                // The prefixes are tested in order and only the rest after the prefix is passed
                // on, e.g. "search:oil" searches for "oil".
                if (StringsKt.startsWith(optString, "search:", false)) {
                    ResultKt.openSearch(mainActivity, StringUtils.removePrefix(optString, "search:"));
                    return;
                }
                if (StringsKt.startsWith(optString, "product:", false)) {
                    String string = StringUtils.removePrefix(optString, "product:");
                    String string2 = jsonObject.optString("title");
                    string2.getClass();
                    AppUtils.openProductActivity(mainActivity, string, string2);
                    return;
                }
                if (StringsKt.startsWith(optString, "url:", false)) {
                    AppUtils.openUrl(mainActivity, StringUtils.removePrefix(optString, "url:"));
                    return;
                }
                // Switches the bottom navigation to that tab only when it is not already selected,
                // then works on the screen stored under the same id.
                if (mainActivity.selectedTab != 2131296681) {
                    mainActivity.getNav().setSelectedItemId(2131296681);
                }
                LinkedHashMap linkedHashMap = mainActivity.tabs;
                // A tabs map that was never set raises the uninitialized-property error instead of
                // a plain NullPointerException.
                if (linkedHashMap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabs");
                    throw null;
                }
                Object obj = linkedHashMap.get(2131296681);
                // Any other screen type, or no entry at all, ends the click without scrolling.
                if (obj instanceof BrandsScreen) {
                    screen = (BrandsScreen) obj;
                } else {
                    screen = null;
                }
                if (screen == null) {
                    return;
                }
                String string3 = "\u041f\u043e\u043f\u0443\u043b\u044f\u0440\u043d\u044b\u0435 \u043c\u0430\u0440\u043a\u0438";
                RecyclerView recyclerView = screen.recyclerView;
                // Counts every adapter entry, not only Item ones, so the index matches the adapter
                // position. For entries [banner, Item "A", Item with the target title], the loop
                // stops with i5 = 2.
                Iterator it = screen.adapter.items.iterator();
                int i5 = 0;
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        if (!(next instanceof Item) || !((Item) next).title.equals(string3)) {
                            i5++;
                        } else {
                            break;
                        }
                    } else {
                        // The title was not found, so the negative index makes the method return
                        // without scrolling.
                        i5 = -1;
                        break;
                    }
                }
                if (i5 < 0) {
                    return;
                }
                Context context = recyclerView.getContext();
                // The target position is given to the scroller and the layout manager runs the
                // animation. Nothing scrolls if the RecyclerView has no layout manager.
                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(context);
                topSmoothScroller.setTargetPosition(i5);
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.startSmoothScroll(topSmoothScroller);
                }
                return;
            case 2:
                CoroutineHelper.launch(AppUtils.getOrCreateScope(orderActivity), null, new CoroutineTask(9, orderActivity, payload), 3);
                return;
            case 3:
                // The chat receives a "sub" extra made of a fixed text plus the order's "number"
                // field, which is empty when that field is missing.
                orderActivity.startActivity(new Intent(orderActivity, ChatActivity.class)
                        .putExtra("sub", "По заказу № " + payload.optString("number")));
                return;
            // Covers mode 1. A null payload makes the click do nothing.
            default:
                JSONObject jSONObject = this.payload;
                if (jSONObject != null) {
                    MainActivity mainActivity2 = this.activity;
                    String string4 = jSONObject.optString("slug");
                    string4.getClass();
                    String string5 = jSONObject.optString("title");
                    string5.getClass();
                    AppUtils.openProductActivity(mainActivity2, string4, string5);
                }
                return;
        }
    }
}
