/*
 * Routes one click to one of several actions chosen by kind, using the two stored objects first
 * and second, whose types depend on that kind. Kinds 0 to 7 cover product tracking before a cart
 * refresh, opening a product or a URL, a confirmation dialog for clearing local data, picking a
 * product variant, revealing hidden views, expanding or collapsing a text, and applying a measure
 * filter. Any other kind forwards the click to a wrapped listener and dismisses a snackbar. The
 * constructor used must put each object in the slot its kind casts from, or onClick fails with
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import ru.fenmefen.app.ProductActivity;
import ru.fenmefen.app.ProductsActivity;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 7 have their own cases and anything else takes
     * the default forwarding case.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Puts the view-side object in first and the JSON product in second, the layout that kinds 0
     * and 1 cast from.
     */
    public ClickDispatcher(KeyEvent.Callback first, JSONObject second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int dismissEvent = 1;
        int expand = 0;
        int maxLines = 8;
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch(kind) {
            case 0: {
                PrefsRepository cartAnalytics = PrefsRepository.INSTANCE;
                JSONObject product = (JSONObject)second;
                CartScreen card = (CartScreen)first;
                // The product is recorded through PrefsRepository before refresh() is called on
                // the card.
                PrefsRepository.track(product);
                card.refresh();
                break;
            }
            case 1: {
                View anchor = (View)first;
                JSONObject product = (JSONObject)second;
                Context context = anchor.getContext();
                // A missing key gives optString's empty default rather than null, so
                // openProductActivity never receives null text from here.
                String slug = product.optString("slug");
                String title = product.optString("title");
                AppUtils.openProductActivity(context, slug, title);
                break;
            }
            case 2: {
                ProgressPresenter presenter = (ProgressPresenter)second;
                String url = (String)first;
                AppUtils.openUrl(presenter.context, url);
                break;
            }
            case 3: {
                ProgressPresenter presenter = (ProgressPresenter)second;
                TextView textView = (TextView)first;
                AlertDialog.Builder builder = new AlertDialog.Builder(presenter.context);
                builder.setTitle("Удалить данные?");
                builder.setMessage("С этого телефона удалятся корзина, список ваших заказов, контакты для оформления и переписка в чате. Сами заказы в магазине сохранятся — их можно найти по номеру и телефону.");
                // The dialog only asks; ClearDataListener, holding the text view and presenter,
                // runs on the positive button, while the negative button has no listener and just
                // closes the dialog.
                builder.setPositiveButton("Удалить", new ClearDataListener(textView, presenter));
                builder.setNegativeButton("Отмена", null);
                builder.create().show();
                break;
            }
            case 4: {
                ProductActivity activity = (ProductActivity)first;
                // The new variant is stored before highlightSelectedVariant and updateBar run.
                activity.selectedVariant = (JSONObject)second;
                activity.highlightSelectedVariant();
                activity.updateBar();
                break;
            }
            case 5: {
                Iterator iterator = ((ArrayList)second).iterator();
                while(iterator.hasNext()) {
                    View item = (View)iterator.next();
                    // Each view becomes VISIBLE (0) at alpha 0 and fades to full opacity over 250
                    // ms; afterwards the trigger view in first is set to GONE (8).
                    item.setVisibility(0);
                    item.setAlpha(0f);
                    item.animate().alpha(1f).setDuration(250L).start();
                }

                ((View)first).setVisibility(8);
                break;
            }
            case 6: {
                TextView textView = (TextView)second;
                TextView textView2 = (TextView)first;
                // Example: a text capped at 8 lines sets expand to 1, so maxLines becomes
                // Integer.MAX_VALUE and the label offers collapsing; any other cap falls back to 8
                // and the label offers the full text.
                if (textView.getMaxLines() == 8) {
                    expand = 1;
                }

                if (expand != 0) {
                    maxLines = Integer.MAX_VALUE;
                }

                textView.setMaxLines(maxLines);
                String label = expand != 0 ? "Свернуть" : "Показать полностью";
                textView2.setText(((CharSequence)label));
                break;
            }
            case 7: {
                ProductsActivity productsActivity = (ProductsActivity)second;
                FilterOption option = (FilterOption)first;
                // The filter key is always measure; the option supplies both the value and its
                // label.
                JsonUtils.applyFilter(productsActivity, "measure", option.value, option.label);
                break;
            }
            default: {
                Snackbar snackbar = (Snackbar) second;
                ((View.OnClickListener)first).onClick(view);
                snackbar.dismiss();
                break;
            }
        }
    }

    /**
     * Takes its arguments in a different order from the other constructor: second first and first
     * last, so callers must match the slots their kind reads.
     */
    public ClickDispatcher(Object second, int kind, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
