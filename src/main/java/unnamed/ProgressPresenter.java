/*
 * Builds the contacts tab lazily. The first onShow launches a load task, and onLoaded rebuilds the
 * content from AppRuntime.cachedConfig. loadStarted keeps a second load from starting and turns
 * false after a failure. The root is a ScrollView around one vertical layout that at first holds
 * only a progress bar. onLoaded then adds the info card, the two contact buttons, any configured
 * links, a version line and a data-clearing line.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

import ru.fenmefen.app.MainActivity;

/**
 * The contacts tab: a progress bar until the config has been asked for (CoroutineTask kind 6), then
 * the shop's phone, address, hours and rating, the chat and call-back buttons, the links from the
 * config, the update check and "clear data".
 */
public final class ProgressPresenter implements Tab {
    public final MainActivity context;
    public final ScrollView root;
    public final LinearLayout content;
    /**
     * Set before the launch, so onShow calls while the task is still running don't start a second
     * load.
     */
    public boolean loadStarted;

    public ProgressPresenter(MainActivity activity) {
        this.context = activity;
        this.root = new ScrollView(activity);
        this.content = AppUtils.createVerticalLayout(activity, 16);
        this.root.addView(this.content);
        this.content.addView(new ProgressBar(activity));
    }

    @Override
    public final void onShow() {
        if (!this.loadStarted) {
            this.loadStarted = true;
            CoroutineHelper.launch(AppUtils.getOrCreateScope(this.context), null, new CoroutineTask(6, this, null), 3);
        }
    }

    @Override
    public final String getTitle() {
        return "Контакты";
    }

    @Override
    public final View getView() {
        return this.root;
    }

    /**
     * Builds the tab from the config; without one (the load failed) only the buttons show, and the
     * next visit of the tab loads again.
     */
    public final void onLoaded() {
        JSONObject config = AppRuntime.cachedConfig;
        this.loadStarted = config != null;
        // Drops the progress bar or an earlier build, so calling onLoaded again doesn't duplicate
        // rows.
        this.content.removeAllViews();
        var card = AppUtils.createCard(this.context);
        LinearLayout column = AppUtils.createVerticalLayout(this.context, 16);
        if (config == null) {
            text(column, "Не удалось загрузить контакты магазина. Проверьте интернет.", 14f, -9736328, false);
        } else {
            TextView phone = text(column, config.optString("phone"), 20f, -14736600, true);
            phone.setOnClickListener(v -> AppUtils.callSupport(this.context));
            text(column, config.optString("address"), 14f, -14736600, false);
            text(column, config.optString("hours"), 14f, -9736328, false);
            JSONObject rating = config.optJSONObject("rating");
            // The rating line is skipped when the count is zero or missing. With avg 4.8 and n 12
            // it shows "★ 4.8 · " and then AppUtils.plural's form for 12.
            if (rating != null && rating.optInt("n") > 0) {
                text(column, "★ " + rating.optDouble("avg") + " · "
                        + AppUtils.plural(rating.optInt("n"), "отзыв", "отзыва", "отзывов"), 15f, -14736600, true);
            }
        }
        card.addView(column);
        AppUtils.addChildView(this.content, card, 0, 0, 0, 0f, 30);
        AppUtils.addChildView(this.content, AppUtils.createPrimaryButton(this.context, "Чат с менеджером",
                new ContactClickListener(this.context, 0), 6), 12, 0, 0, 0f, 28);
        AppUtils.addChildView(this.content, AppUtils.createPrimaryButton(this.context, "Заказать звонок",
                new ContactClickListener(this.context, 1), 6), 8, 0, 0, 0f, 28);
        if (config != null) {
            // Pairs of config key and label, so the loop steps by 2: links[i] is the key and
            // links[i + 1] the shown text.
            String[] links = {"email", "Написать на почту", "site", "Сайт магазина", "telegram", "Telegram",
                    "whatsapp", "WhatsApp", "privacy_url", "Политика конфиденциальности", "offer_url", "Публичная оферта"};
            for (int i = 0; i < links.length; i += 2) {
                String url = config.optString(links[i]);
                // A key missing from the config gives optString's empty string, which isBlank
                // skips, so only configured links appear.
                if (!url.isBlank()) {
                    // Index 0 is the email pair, so only that address gets the mailto: prefix;
                    // every other URL is passed unchanged.
                    text(this.content, links[i + 1], 15f, -15299115, false).setOnClickListener(
                            new ClickDispatcher(this, 2, i == 0 ? "mailto:" + url : url));
                }
            }
        }
        text(this.content, "Версия 1.1.2 · проверить обновления", 14f, -9736328, false)
                .setOnClickListener(v -> AppBootstrap.init(this.context, true));
        TextView clear = text(this.content, "Удалить мои данные с телефона", 14f, -2030080, false);
        // The listener gets the clear view itself, along with this presenter and kind 3.
        clear.setOnClickListener(new ClickDispatcher(this, 3, clear));
    }

    /**
     * Creates a styled TextView, appends it to parent and returns it, so callers can attach click
     * listeners.
     */
    private TextView text(LinearLayout parent, String value, float size, int color, boolean bold) {
        TextView view = AppUtils.createTextViewWithDefaults(this.context, value, size, color, bold, 0, 24);
        AppUtils.addChildView(parent, view, 12, 0, 0, 0f, 28);
        return view;
    }
}
