/*
 * Implements a two-argument create whose meaning depends on kind. Kind 0 builds home-screen list
 * item views from a parent ViewGroup and an integer view type. Kind 1 finds the next occurrence of
 * any of a set of chars, and any other kind finds the next occurrence of any of a list of strings.
 * Both search kinds take a CharSequence and a start index and return a Pair of match index and
 * match length, or null when nothing matches. The view builder reaches its MainActivity through
 * the BrandsScreen in data, builds with the Ui, Feed and HomeHeader helpers, and starts background
 * loads through CoroutineHelper for the banners, the rating tile and the reviews.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.ranges.IntProgression;
import kotlin.text.StringsKt;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.R;

/**
 * The kind value picks the behaviour of create, and data must match it: a BrandsScreen for 0, a char[]
 * for 1, a List of String for anything else.
 */
public final class MultiFunction implements PairFunction {
    /**
     * Fixed at construction, and it alone chooses the branch of create on every call.
     */
    public final int kind;
    /**
     * Cast only inside create, so a data object that does not match kind fails with
     * ClassCastException on the first call rather than at construction.
     */
    public final Object data;

    public MultiFunction(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final Object create(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                // For this kind p1 is the parent ViewGroup and p2 the boxed view type. Types 0 to
                // 3 have their own layouts, and any other value, including a negative one, gets
                // the full home header.
                MainActivity mainActivity = ((BrandsScreen) this.data).activity;
                ViewGroup viewGroup = (ViewGroup) p1;
                int viewType = (Integer) p2;
                View view = null;
                switch (viewType) {
                    case 0: {
                        Context context = viewGroup.getContext();
                        // The section title is created with empty text; only its size, padding and
                        // layout params are fixed here, with a larger top padding so a new section
                        // stands apart from the one above.
                        TextView titleText = Ui.title(context, "", 19.0f);
                        titleText.setPadding(Ui.dp(mainActivity, 8), Ui.dp(mainActivity, 22), Ui.dp(mainActivity, 8), Ui.dp(mainActivity, 8));
                        titleText.setLayoutParams(new ItemLayoutParams(-1, -2));
                        view = titleText;
                        break;
                    }
                    case 1: {
                        Context context = viewGroup.getContext();

                        MaterialCardView card = Ui.card(context);

                        TextView textView = Ui.text(context, "", 16.0f, -14736600, true, 2);
                        // The card holds just this one TextView, and the R.id.t_par id lets it be
                        // found inside the card by id.
                        textView.setId(R.id.t_par);
                        textView.setGravity(17);
                        textView.setPadding(Ui.dp(context, 10), Ui.dp(context, 18), Ui.dp(context, 10), Ui.dp(context, 18));
                        card.addView(textView);

                        ItemLayoutParams lp = new ItemLayoutParams(-1, -2);
                        int margin = Ui.dp(context, 4);
                        lp.setMargins(margin, margin, margin, margin);
                        card.setLayoutParams(lp);
                        Ui.styleCard(card);
                        view = card;
                        break;
                    }
                    case 2: {
                        Context context = viewGroup.getContext();
                        // Reuses the feed's section view but zeroes its padding, so the spacing
                        // comes from the surrounding list instead.
                        View section = Feed.createSection(context);
                        section.setPadding(0, 0, 0, 0);
                        view = section;
                        break;
                    }
                    case 3: {
                        Context context = viewGroup.getContext();
                        MaterialCardView card = Ui.card(context);
                        card.setCardBackgroundColor(-2858);
                        card.setStrokeColor(-408029);

                        LinearLayout content = Ui.row(context);
                        content.setPadding(Ui.dp(context, 16), Ui.dp(context, 14), Ui.dp(context, 12), Ui.dp(context, 14));
                        LinearLayout texts = Ui.column(context, 0);
                        Ui.add(texts, Ui.textWithDefaults(context, "Универсальные детали", 17.0f, -14736600, true, 0, 16),
                                0, 0, 0, 0.0f, 30);
                        Ui.add(texts, Ui.textWithDefaults(context,
                                "Заплатки, усилители, лист металла \u2014 для любой машины",
                                13.0f, -9736328, false, 0, 24), 2, 0, 0, 0.0f, 28);
                        // The texts column is added with a 1.0f factor while the arrow gets 0.0f
                        // and two fixed 24dp sizes, so in this row the text side is the part that
                        // takes up the remaining width.
                        Ui.add(content, texts, 0, 0, 0, 1.0f, 10);

                        ImageView arrow = new ImageView(context);
                        arrow.setImageResource(2131165333);
                        Ui.add(content, arrow, 0, Ui.dp(context, 24), Ui.dp(context, 24), 0.0f, 18);
                        card.addView(content);

                        ViewGroup.MarginLayoutParams lp = new ItemLayoutParams(-1, -2);
                        // The top margin is larger than the other three to set this card off from
                        // the item above it.
                        lp.setMargins(Ui.dp(context, 4), Ui.dp(context, 14), Ui.dp(context, 4), Ui.dp(context, 4));
                        card.setLayoutParams(lp);
                        Ui.styleCard(card);
                        view = card;
                        break;
                    }
                    default: {
                        // Home header: banner carousel, contact buttons, trust tiles and the reviews section
                        LinearLayout root = Ui.column(mainActivity, 0);
                        root.setLayoutParams(new ItemLayoutParams(-1, -2));
                        root.setPadding(Ui.dp(mainActivity, 4), Ui.dp(mainActivity, 6), Ui.dp(mainActivity, 4), 0);

                        ViewPager2 pager = new ViewPager2(mainActivity);
                        // Keeps one page on each side of the current banner built, so a swipe
                        // lands on a page that is already laid out.
                        pager.setOffscreenPageLimit(1);
                        LinearLayout dots = Ui.row(mainActivity);
                        dots.setGravity(17);
                        dots.setPadding(0, Ui.dp(mainActivity, 8), 0, 0);

                        // state holds the current banner list and is shared by DotsPageCallback,
                        // BannersLoadTask and AutoScrollTask. It starts as an empty list so none
                        // of them meets null if it runs before the banners are assigned.
                        kotlin.jvm.internal.Ref.ObjectRef state = new kotlin.jvm.internal.Ref.ObjectRef();
                        state.element = kotlin.collections.CollectionsKt.emptyList();
                        ItemAdapter adapter = new ItemAdapter(null, null, new ItemViewFactory(mainActivity, 0), new ItemViewBinder(mainActivity, 0), 3);
                        pager.setAdapter(adapter);
                        pager.setPageTransformer(new BannerPageTransformer());
                        pager.registerOnPageChangeCallback(new DotsPageCallback(state, dots, mainActivity));
                        List ads = Feed.jsonList(HomeHeader.banners);
                        // The list goes into state before submit and updateDots, so the page
                        // callback, the adapter and the dots all agree; with 3 banners, updateDots
                        // gets a size of 3 together with the pager's current item.
                        state.element = ads;
                        adapter.submit(ads);
                        HomeHeader.updateDots(dots, mainActivity, ads.size(), pager.getCurrentItem());
                        // BannersLoadTask receives the same state, adapter, pager and dots, so
                        // anything it loads later reaches the screen through the objects already
                        // wired up here.
                        CoroutineHelper.launch(Ui.scope(mainActivity), null, new BannersLoadTask(state, adapter, pager, dots, mainActivity, null), 3);
                        Ui.add(root, pager, 0, 0, Ui.dp(mainActivity, 176), 0.0f, 22);
                        Ui.add(root, dots, 0, 0, 0, 0.0f, 30);

                        // Bound to the main looper, so work posted through it runs on the UI
                        // thread that owns the pager.
                        Handler handler = new Handler(Looper.getMainLooper());
                        // tick is the one flag passed both to the touch listener on the pager's
                        // first child and to AutoScrollTask, which links touches on the pager to
                        // the auto-scroll task.
                        kotlin.jvm.internal.Ref.BooleanRef tick = new kotlin.jvm.internal.Ref.BooleanRef();

                        AutoScrollTask autoScroll = new AutoScrollTask(state, tick, pager, handler);

                        pager.getChildAt(0).setOnTouchListener(new FlagTouchListener(1, tick));

                        // AutoScrollAttachListener receives the handler and the task, tying the
                        // auto-scrolling to root's attach and detach events.
                        root.addOnAttachStateChangeListener(new AutoScrollAttachListener(handler, autoScroll));

                        LinearLayout pill = Ui.row(mainActivity);
                        pill.setPadding(0, Ui.dp(mainActivity, 14), 0, 0);
                        View msg = HomeHeader.contactButton(mainActivity, 2131165331, "Чат с менеджером", "Ответим за минуту",
                                -2030080, new ContactClickListener(mainActivity, 0));
                        Ui.add(pill, msg, 0, 0, 0, 1.0f, 10);
                        // pill is a LinearLayout row, so its child's params are
                        // LinearLayout.LayoutParams. This must come after Ui.add has set them, and
                        // the end margin on the first button leaves an 8dp gap before the second
                        // one.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pill.getChildAt(0).getLayoutParams();
                        lp.setMarginEnd(Ui.dp(mainActivity, 8));

                        View call = HomeHeader.contactButton(mainActivity, 2131165348, "Заказать звонок", "Перезвоним и подскажем",
                                -14736600, new ContactClickListener(mainActivity, 1));
                        Ui.add(pill, call, 0, 0, 0, 1.0f, 10);
                        Ui.add(root, pill, 0, 0, 0, 0.0f, 30);

                        MaterialCardView trustCard = Ui.card(mainActivity);
                        trustCard.setCardBackgroundColor(-1);

                        LinearLayout row = Ui.row(mainActivity);
                        row.setPadding(Ui.dp(mainActivity, 6), Ui.dp(mainActivity, 12), Ui.dp(mainActivity, 6), Ui.dp(mainActivity, 12));

                        JSONObject cfg = AppRuntime.cachedConfig;
                        // A missing cached config and a config without a rating object both leave
                        // rating null, which selects the fixed label and the later load below.
                        JSONObject rating = cfg != null ? cfg.optJSONObject("rating") : null;

                        TrustTile[] tiles = {
                                new TrustTile(2131165355, "Доставка СДЭК\nпо России"),
                                new TrustTile(2131165332, "Отправка\nв день оплаты"),
                                new TrustTile(2131165354,
                                        rating != null ? rating.optDouble("avg") + "\n" + Ui.plural(rating.optInt("n"), "отзыв", "отзыва", "отзывов")
                                                : "Отзывы\nпокупателей")
                        };
                        // The tiles are walked in array order and each is added to row with the
                        // same arguments, so the three tiles appear side by side in that order.
                        for (TrustTile p : (List<TrustTile>) kotlin.collections.CollectionsKt.listOf(tiles)) {
                            int iconRes = p.icon.intValue();
                            String tLabel = p.label;
                            LinearLayout tile = Ui.column(mainActivity, 0);
                            tile.setGravity(1);

                            ImageView ti = new ImageView(mainActivity);
                            ti.setImageResource(iconRes);
                            int sz = Ui.dp(mainActivity, 26);
                            Ui.add(tile, ti, 0, sz, sz, 0.0f, 18);

                            TextView tileText = Ui.textWithDefaults(mainActivity, tLabel, 12.0f, -14736600, false, 0, 24);
                            tileText.setGravity(17);
                            Ui.add(tile, tileText, 4, 0, 0, 0.0f, 28);
                            // The rating tile is filled in later when no cached rating is available
                            if (iconRes == 2131165354 && rating == null) {
                                CoroutineHelper.launch(Ui.scope(mainActivity), null, new CoroutineTask(tileText, null, 5), 3);
                            }
                            Ui.add(row, tile, 0, 0, 0, 1.0f, 10);
                        }

                        trustCard.addView(row);
                        Ui.add(root, trustCard, 12, 0, 0, 0.0f, 28);

                        LinearLayout reviewsHead = Ui.column(mainActivity, 0);
                        reviewsHead.setVisibility(8);
                        int rp = Ui.dp(mainActivity, 4);
                        reviewsHead.setPadding(rp, Ui.dp(mainActivity, 20), rp, Ui.dp(mainActivity, 8));
                        // Locale.ROOT keeps the upper-casing independent of the device locale.
                        String kickerText = "Отзывы покупателей".toUpperCase(Locale.ROOT);
                        TextView kicker = Ui.textWithDefaults(mainActivity, "\u2014\u25cf  " + kickerText + "  \u25cf\u2014", 11.0f, -2030080, false, 0, 24);
                        Context ctx3 = kicker.getContext();
                        kicker.setTypeface(FontCache.get(ctx3, 700));
                        kicker.setLetterSpacing(0.08f);
                        Ui.add(reviewsHead, kicker, 0, 0, 0, 0.0f, 30);

                        TextView heading = Ui.title(mainActivity, "Что говорят о наших деталях", 20.0f);
                        Ui.add(reviewsHead, heading, 4, 0, 0, 0.0f, 28);
                        Ui.add(root, reviewsHead, 0, 0, 0, 0.0f, 30);

                        RecyclerView reviewsList = new RecyclerView(mainActivity);
                        reviewsList.setLayoutManager(new LinearLayoutManager(mainActivity, 0, false));
                        // reviewsList and reviewsHead are both given the same visibility value and
                        // are both handed to RequestTask together with the heading, so their later
                        // state depends on that task.
                        reviewsList.setVisibility(8);
                        reviewsList.setClipToPadding(false);
                        Ui.add(root, reviewsList, 0, 0, 0, 0.0f, 30);

                        CoroutineHelper.launch(Ui.scope(mainActivity), null, new RequestTask(reviewsList, reviewsHead, heading, mainActivity, null), 3);
                        view = root;
                        break;
                    }
                }
                // Every view type reaches this point with a non-null view, because each branch,
                // including default, assigns one.
                return view;
            }
            case 1: {
                char[] chars = (char[]) this.data;
                CharSequence text = (CharSequence) p1;
                // p2 is unboxed directly, so a null start index throws NullPointerException.
                int startIndex = (Integer) p2;
                // A negative result from StringsKt.indexOfAny means none of the chars occur from startIndex on.
                int index = StringsKt.indexOfAny(text, chars, startIndex, false);
                if (index < 0) {
                    return null;
                }
                // A char match is always one character long, so the length part is fixed at 1; for
                // example, chars ',' and ';' searched in "a;b" from 0 give Pair(1, 1).
                return new Pair(Integer.valueOf(index), 1);
            }
            default: {
                // Finds the first of the strings that occurs at or after the start index
                List strings = (List) this.data;
                CharSequence text = (CharSequence) p1;
                int startIndex = (Integer) p2;
                Pair found = null;
                // A single string goes to StringsKt.indexOf. Otherwise each position is scanned in turn.
                if (strings.size() == 1) {
                    int size = strings.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        Errors.illegalArgument("List has more than one element.");
                        return null;
                    }
                    String item = (String) strings.get(0);
                    // With a single string the match length is that string's length; for example,
                    // "lo" in "hello" from 0 is found at 3, and the method returns Pair(3, 2).
                    int index = StringsKt.indexOf(text, item, startIndex, false);
                    if (index >= 0) {
                        found = new Pair(Integer.valueOf(index), item);
                    }
                } else {
                    // A negative start is clamped to 0. An empty list also takes this path: no
                    // candidate ever matches, so the result is null.
                    int position = startIndex < 0 ? 0 : startIndex;
                    // With step 1, last equals text.length(), so positions run up to and including
                    // the end; only an empty candidate can match at that final position, and the
                    // scan is skipped when the start lies past the end.
                    IntProgression range = IntProgression.Companion.fromClosedRange(position, text.length(), 1);

                    int step = range.getStep();
                    int last = range.getLast();
                    // A String text uses String.regionMatches and any other CharSequence uses
                    // StringsKt.regionMatches. Both compare case-sensitively and return false when
                    // the candidate would run past the end of text.
                    if (text instanceof String) {
                        if ((step > 0 && position <= last) || (step < 0 && last <= position)) {
                            while (true) {
                                String match = null;
                                Iterator it = strings.iterator();
                                while (it.hasNext()) {
                                    String candidate = (String) it.next();
                                    // At each position the candidates are tried in list order and
                                    // the first that fits wins, not the longest; for "ab" and
                                    // "abc" on "xabc" from 0, position 0 fails and position 1
                                    // matches "ab", giving Pair(1, 2).
                                    if (candidate.regionMatches(0, (String) text, position, candidate.length())) {
                                        match = candidate;
                                        break;
                                    }
                                }
                                if (match != null) {
                                    found = new Pair(Integer.valueOf(position), match);
                                    break;
                                }
                                // Stopping on last instead of stepping past it keeps position
                                // inside the range.
                                if (position == last) {
                                    break;
                                }
                                position += step;
                            }
                        }
                    } else if ((step > 0 && position <= last) || (step < 0 && last <= position)) {
                        while (true) {
                            String match = null;
                            Iterator it = strings.iterator();
                            while (it.hasNext()) {
                                String candidate = (String) it.next();
                                if (StringsKt.regionMatches(candidate, 0, text, position, candidate.length(), false)) {
                                    match = candidate;
                                    break;
                                }
                            }
                            if (match != null) {
                                found = new Pair(Integer.valueOf(position), match);
                                break;
                            }
                            if (position == last) {
                                break;
                            }
                            position += step;
                        }
                    }
                }

                if (found == null) {
                    return null;
                }
                // The matched string is dropped and only its length is kept, giving the same
                // (index, length) shape as kind 1.
                return new Pair(found.getFirst(), Integer.valueOf(((String) found.getSecond()).length()));
            }
        }
    }
}
