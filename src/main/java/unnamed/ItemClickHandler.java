/*
 * Binds one JSONObject row of ListActivity. The activity's "mode" extra is read again on every
 * bind and chooses the layout. A model row shows a plural count of its bodies; on click it shows
 * loading and starts CoroutineTask kind 7 on the activity's scope. A body row shows its years; on
 * click it starts ProductsActivity with the body's id and full name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

import ru.fenmefen.app.ListActivity;
import ru.fenmefen.app.ProductsActivity;
import ru.fenmefen.app.R;

/**
 * Fills a row of ListActivity's models or bodies. A model opens its bodies (or the parts of its
 * only body, CoroutineTask kind 7); a body opens its parts.
 */
public final class ItemClickHandler implements ViewBinder {
    public final int kind;
    public final ListActivity activity;

    public ItemClickHandler(int kind, ListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object bind(Object view, Object item, Serializable position) {
        View row = (View) view;
        JSONObject entry = (JSONObject) item;
        // Objects.equals allows a missing extra: a null mode counts as bodies, not models.
        boolean models = Objects.equals(activity.getIntent().getStringExtra("mode"), "models");
        ((TextView) row.findViewById(R.id.name_view)).setText(entry.optString("name"));
        String subtitle = models ? AppUtils.plural(entry.optInt("bodies_count"), "кузов", "кузова", "кузовов") : entry.optString("years");
        TextView subtitleView = row.findViewById(R.id.row_subtitle);
        subtitleView.setText(subtitle);
        // optString gives an empty string for a missing "years", and the subtitle is then hidden
        // rather than left as a blank line.
        subtitleView.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        row.setOnClickListener(v -> {
            if (models) {
                activity.progress().showLoading();
                CoroutineHelper.launch(AppUtils.getOrCreateScope(activity), null, new CoroutineTask(7, activity, entry), 3);
            } else {
                activity.startActivity(new Intent(activity, ProductsActivity.class)
                        .putExtra("body", entry.optInt("id")).putExtra("title", entry.optString("full_name")));
            }
        });
        return kotlin.Unit.INSTANCE;
    }
}
