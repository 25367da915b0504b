/*
 * Builds list item views, and folds coroutine-context values, for a two-argument callback whose
 * branch is fixed by kind at construction. Most kinds take a parent ViewGroup and an Integer and
 * return a new view: a row with an image, name and price texts, minus and plus buttons around a
 * quantity text and a delete label; skeleton placeholders; empty views; full-size image views; or,
 * for kind 9, a view chosen by the Integer. Kinds 3 and 4 instead fold elements: one joins their
 * strings, the other merges an element into a JobContext while keeping the KIND_4 element
 * outermost.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import org.json.JSONObject;

import ru.fenmefen.app.R;

public final class ViewBuilder implements PairFunction {
    /**
     * Set once; values outside 0 to 9 take the default skeleton branch.
     */
    public final int kind;

    public ViewBuilder(int i) {
        this.kind = i;
    }

    @Override
    public final Object create(Object param1, Object param2) {
        switch(this.kind) {
            case 0:
                ViewGroup parent = (ViewGroup) param1;
                ((Integer) param2).intValue();
                // These getClass() calls only force a NullPointerException on null input; the
                // Integer is unboxed the same way and its value is unused in this branch.
                parent.getClass();
                Context context = parent.getContext();
                context.getClass();
                // Sizes are given in dp and converted to pixels for this context through
                // AppUtils.dpToPx.
                LinearLayout mainRow = AppUtils.createHorizontalLayout(context);
                mainRow.setPadding(AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 12));
                mainRow.setBackgroundColor(-1);
                // 48 is Gravity.TOP, so the image and text column line up at the row's top rather
                // than its center.
                mainRow.setGravity(48);

                // Фото
                ImageView imgView = new ImageView(context);
                // Children that show per-item data get an R.id so they can be found by id after
                // creation; the layouts and spacer get none.
                imgView.setId(R.id.img_view);
                AppUtils.addChildView(mainRow, imgView, 0, AppUtils.dpToPx(context, 80), AppUtils.dpToPx(context, 80), 0f, 18);

                // Название, цена
                LinearLayout infoCol = AppUtils.createVerticalLayout(context, 0);
                infoCol.setPadding(AppUtils.dpToPx(context, 12), 0, 0, 0);

                View nameView = AppUtils.createTextView(context, "", 15f, -14736600, true, 3);
                nameView.setId(R.id.name_view);
                AppUtils.addChildView(infoCol, nameView, 0, 0, 0, 0f, 30);

                TextView priceView = AppUtils.createTextViewWithDefaults(context, "", 13f, -9736328, false, 2, 8);
                priceView.setId(R.id.price_view);
                AppUtils.addChildView(infoCol, priceView, 2, 0, 0, 0f, 28);

                // Цена и количество
                TextView footerPriceView = AppUtils.createTextViewWithDefaults(context, "", 16f, -14736600, true, 0, 16);
                footerPriceView.setId(R.id.footer_price_view);
                AppUtils.addChildView(infoCol, footerPriceView, 6, 0, 0, 0f, 28);

                LinearLayout footerRow = AppUtils.createHorizontalLayout(context);

                // Minus and plus each get their own ClickAction(0) and differ here only by label
                // and id.
                View minusBtn = AppUtils.createSmallButton(context, "−", new ClickAction(0));
                minusBtn.setId(R.id.minus_btn);
                AppUtils.addChildView(footerRow, minusBtn, 0, AppUtils.dpToPx(context, 44), 0, 0f, 26);

                TextView qtyView = AppUtils.createTextViewWithDefaults(context, "", 16f, -14736600, true, 0, 16);
                qtyView.setId(R.id.qty_view);
                qtyView.setGravity(17);
                AppUtils.addChildView(footerRow, qtyView, 0, AppUtils.dpToPx(context, 40), 0, 0f, 26);

                View plusBtn = AppUtils.createSmallButton(context, "+", new ClickAction(0));
                plusBtn.setId(R.id.plus_btn);
                AppUtils.addChildView(footerRow, plusBtn, 0, AppUtils.dpToPx(context, 44), 0, 0f, 26);

                View spacer = new View(context);
                AppUtils.addChildView(footerRow, spacer, 0, 0, 0, 1f, 10);

                TextView deleteBtn = AppUtils.createTextViewWithDefaults(context, "Удалить", 14f, -2030080, false, 0, 24);
                deleteBtn.setId(R.id.delete_btn);
                deleteBtn.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 8));
                AppUtils.addChildView(footerRow, deleteBtn, 0, -2, 0, 0f, 26);

                // The footer row goes into the info column below the price texts, and the column
                // then joins the main row after the image; these calls set the on-screen order.
                AppUtils.addChildView(infoCol, footerRow, 6, 0, 0, 0f, 28);
                AppUtils.addChildView(mainRow, infoCol, 0, 0, 0, 1f, 10);

                // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the row spans the
                // list width; the 1dp bottom margin separates consecutive rows.
                ItemLayoutParams lp = new ItemLayoutParams(-1, -2);
                lp.bottomMargin = AppUtils.dpToPx(context, 1);
                mainRow.setLayoutParams(lp);

                return mainRow;
            case 1:
                ViewGroup parent1 = (ViewGroup) param1;
                ((Integer) param2).intValue();
                parent1.getClass();
                Context context1 = parent1.getContext();
                context1.getClass();
                Context context2 = parent1.getContext();
                context2.getClass();
                // Kinds 1, 2 and the default return the same skeleton placeholder, built with a
                // 170dp size and 4 as its last argument.
                return JsonUtils.createSkeletonView(context1, parent1, AppUtils.dpToPx(context2, 170), 4);
            case 2:
                ViewGroup parent2 = (ViewGroup) param1;
                ((Integer) param2).intValue();
                parent2.getClass();
                Context context3 = parent2.getContext();
                context3.getClass();
                Context context4 = parent2.getContext();
                context4.getClass();
                return JsonUtils.createSkeletonView(context3, parent2, AppUtils.dpToPx(context4, 170), 4);
            case 3:
                // Joins elements into a comma-separated string: folding A into "" gives "A", then
                // folding B into "A" gives "A, B".
                String acc = (String) param1;
                ContextElement item = (ContextElement) param2;
                acc.getClass();
                item.getClass();
                return acc.length() == 0 ? item.toString() : acc + ", " + item;
            case 4:
                JobContext acc1 = (JobContext) param1;
                ContextElement item1 = (ContextElement) param2;
                // result starts as the element alone, which is what comes back when removing its
                // key leaves an empty context.
                JobContext result = item1;
                acc1.getClass();
                result.getClass();
                // Removing the element's key first means adding an element whose key is already
                // present replaces the old one rather than duplicating it.
                JobContext remaining = acc1.without(item1.getKey());

                // Если он не является пустым контекстом...
                if (remaining != EmptyJobContext.INSTANCE) {
                    ContextInterceptor exisitingIndex = (ContextInterceptor) remaining.find(AppRuntime.KIND_4);

                    // Если в контексте нет перехватчика
                    if (exisitingIndex == null) {
                        result = new ContextPair(item1, remaining);
                    } else {
                        JobContext remainingWithoutIndex = remaining.without(AppRuntime.KIND_4);
                        
                        // Если после фильтрации контекст оказался пустым
                        if (remainingWithoutIndex == EmptyJobContext.INSTANCE) {
                            // Only the KIND_4 element remained, so the pair is that element and
                            // the new one.
                            result = new ContextPair(exisitingIndex, result);
                        } else {
                            result = new ContextPair(exisitingIndex, new ContextPair(item1, remainingWithoutIndex));
                        }
                    }
                }

                return result;
            case 5:
                ViewGroup parentViewGroup = (ViewGroup) param1;
                ((Integer) param2).intValue();
                parentViewGroup.getClass();
                Context context5 = parentViewGroup.getContext();
                context5.getClass();
                // Kinds 5 and 6 both return an empty view; the parent is used only for its
                // context.
                return JsonUtils.createEmptyView(context5);
            case 6:
                ViewGroup parentViewGroup1 = (ViewGroup) param1;
                ((Integer) param2).intValue();
                parentViewGroup1.getClass();
                Context context6 = parentViewGroup1.getContext();
                context6.getClass();
                return JsonUtils.createEmptyView(context6);
            case 7:
                ViewGroup parentViewGroup2 = (ViewGroup) param1;
                ((Integer) param2).intValue();
                parentViewGroup2.getClass();
                // requireNonNull fails at once on a missing context; -1 by -1 makes the image fill
                // the parent.
                ZoomableImageView photoView = new ZoomableImageView(Objects.requireNonNull(parentViewGroup2.getContext()));
                photoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return photoView;
            case 8:
                ViewGroup parentViewGroup3 = (ViewGroup) param1;
                ((Integer) param2).intValue();
                parentViewGroup3.getClass();
                // Same full-size layout as kind 7, with a plain ImageView.
                ImageView imageView = new ImageView(parentViewGroup3.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return imageView;
            case 9:
                ViewGroup parentViewGroup4 = (ViewGroup) param1;
                // The Integer picks the view: 0 a title text, 1 and 4 skeletons with 6 and 2 as
                // their last argument, 2 a card, any other value a footer view.
                int intValue3 = ((Integer) param2).intValue();
                parentViewGroup4.getClass();
                View productCardView;
                if (intValue3 == 0) {
                    Context context7 = parentViewGroup4.getContext();
                    context7.getClass();
                    TextView textView = AppUtils.createTitleText(context7, "", 19f);
                    // Padding of 12dp at the sides, 18dp above and 6dp below, converted with
                    // viewDpToPx on the text view itself.
                    textView.setPadding(AppUtils.viewDpToPx(textView, 12), AppUtils.viewDpToPx(textView, 18), AppUtils.viewDpToPx(textView, 12), AppUtils.viewDpToPx(textView, 6));
                    textView.setLayoutParams(new ItemLayoutParams(-1, -2));
                    productCardView = textView;
                } else if (intValue3 == 1) {
                    Context context8 = parentViewGroup4.getContext();
                    context8.getClass();
                    productCardView = JsonUtils.createSkeletonView(context8, parentViewGroup4, 0, 6);
                } else if (intValue3 == 4) {
                    Context context11 = parentViewGroup4.getContext();
                    context11.getClass();
                    productCardView = JsonUtils.createSkeletonView(context11, parentViewGroup4, 0, 2);
                } else if (intValue3 != 2) {
                    Context context9 = parentViewGroup4.getContext();
                    context9.getClass();
                    productCardView = JsonUtils.createFooterView(context9);
                } else {
                    Context context10 = parentViewGroup4.getContext();
                    context10.getClass();
                    var card = AppUtils.createCard(context10);
                    LinearLayout contentLayout = AppUtils.createVerticalLayout(context10, 14);
                    TextView titleView = AppUtils.createTextViewWithDefaults(context10, "Изготовим по замеру", 16f, -14736600, true, 0, 16);
                    AppUtils.addChildView(contentLayout, titleView, 0, 0, 0, 0f, 30);
                    TextView descView = AppUtils.createTextViewWithDefaults(context10, "", 14f, -9736328, false, 0, 24);
                    descView.setId(R.id.order_desc_view);
                    AppUtils.addChildView(contentLayout, descView, 6, 0, 0, 0f, 28);
                    // The card stacks a fixed title, an empty description with its own id, a
                    // request button using ClickAction(2), and a call button.
                    View orderBtn = AppUtils.createPrimaryButton(context10, "Оставить заявку", new ClickAction(2), 6);
                    orderBtn.setId(R.id.callback_btn);
                    AppUtils.addChildView(contentLayout, orderBtn, 12, 0, 0, 0f, 28);
                    JSONObject cached = AppRuntime.cachedConfig;
                    // optString returns an empty string for a missing key, and a null config also
                    // leaves defaultPhone empty.
                    String phoneStr = cached != null ? cached.optString("phone") : null;
                    String defaultPhone = "";
                    if (phoneStr != null) {
                        defaultPhone = phoneStr;
                    }
                    // A blank configured phone falls back to the fixed number written in the
                    // label.
                    AppUtils.addChildView(contentLayout, AppUtils.createPrimaryButton(context10, "Позвонить " + (StringUtils.isBlank(defaultPhone) ? "+7 (800) 555-00-00" : defaultPhone), new WebViewFactory(6, context10), 4), 8, 0, 0, 0f, 28);
                    card.addView(contentLayout);

                    ItemLayoutParams cardLp = new ItemLayoutParams(-1, -2);
                    cardLp.setMargins(AppUtils.dpToPx(context10, 5), AppUtils.dpToPx(context10, 5), AppUtils.dpToPx(context10, 5), AppUtils.dpToPx(context10, 5));

                    card.setLayoutParams(cardLp);
                    productCardView = card;
                }

                return productCardView;
            default:
                ViewGroup parentViewGroup5 = (ViewGroup) param1;
                ((Integer) param2).intValue();
                parentViewGroup5.getClass();
                Context context12 = parentViewGroup5.getContext();
                context12.getClass();
                Context context13 = parentViewGroup5.getContext();
                context13.getClass();
                return JsonUtils.createSkeletonView(context12, parentViewGroup5, AppUtils.dpToPx(context13, 170), 4);
        }
    }

    /**
     * The second argument is ignored; only kind is stored.
     */
    public ViewBuilder(int i, Object o) {
        this.kind = i;
    }
}
