/*
 * Builds and backs the checkout form for the saved cart. The static populate method reads the
 * saved checkout form, the cached app config and the cart. It fills the scrolling content layout
 * with the order summary, the customer fields, the delivery and payment choices, a comment field,
 * the consent checkbox and the submit button. Each text input is registered in fieldViews under
 * its form key, so readField can later collect trimmed values by key. onCreate leaves the screen
 * for an empty cart and otherwise shows a loading state and starts a cart sync task.
 */
package ru.fenmefen.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionBarButton;
import unnamed.AppRuntime;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.PrefsRepository;
import unnamed.CartCheckoutSyncTask;
import unnamed.CheckoutAction;
import unnamed.CoroutineHelper;
import unnamed.DeliveryChangeListener;
import unnamed.DeliveryVisibilityUpdater;
import unnamed.InputLayoutView;
import unnamed.JsonUtils;
import unnamed.LazyValue;
import unnamed.LinkSpan;
import unnamed.StringUtils;

public final class CheckoutActivity extends BaseActivity {
    public static final int INITIAL_INDEX = 0;
    /**
     * Maps a form key (customer_name, phone, email, city, address, comment) to its input, in the
     * order populate adds them; readField looks values up here.
     */
    public final LinkedHashMap<String, InputLayoutView> fieldViews = new LinkedHashMap<>();
    /**
     * Maps the generated view id of each delivery radio button to that method's config object, so
     * the checked id in deliveryGroup can be turned back into a method.
     */
    public final LinkedHashMap deliveryMethodsById = new LinkedHashMap();
    private final LazyValue contentLayout = new LazyValue(new CheckoutAction(this, 0));
    /**
     * Filled by populate with the submit caption, including the cart total, so the original label
     * is still at hand.
     */
    public String submitLabel = "";
    /**
     * This field and the two radio groups and submitButton below stay null until populate has run.
     */
    public CheckBox agreeCheckBox;
    public RadioGroup deliveryGroup;
    public RadioGroup paymentGroup;
    public ActionBarButton submitButton;
    public boolean pending;

    /**
     * populate calls this many times and expects each call to return the same layout that
     * createView placed in the ScrollView.
     */
    public final LinearLayout getContentLayout() {
        return (LinearLayout) this.contentLayout.getValue();
    }

    /**
     * Static; it builds every section in a fixed top-to-bottom order by appending to the content
     * layout, so reordering calls reorders the screen.
     */
    public static final void populate(CheckoutActivity activity) {
        JSONObject checkoutForm = PrefsRepository.getCheckoutForm();
        JSONObject jSONObject = AppRuntime.cachedConfig;
        ArrayList list = JsonUtils.toList(PrefsRepository.getJsonArray("cart"));
        int size = list.size();
        int i2 = 0;
        // The running total is the sum of qty times price over all cart items; missing fields read
        // as 0, so such an item adds nothing. For example, qty 2 at 150.5 plus qty 1 at 99 gives
        // 400.0.
        double d = 0.0d;
        while (i2 < size) {
            JSONObject jSONObject2 = (JSONObject) list.get(i2);
            i2++;
            d += jSONObject2.optInt("qty") * jSONObject2.optDouble("price");
        }
        AppUtils.addChildView(activity.getContentLayout(), activity.createSectionTitle("Ваш заказ"), 0, 0, 0, 0, 30);
        ViewGroup createCard = AppUtils.createCard(activity);
        LinearLayout createVerticalLayout = AppUtils.createVerticalLayout(activity, 12);
        int size2 = list.size();
        int i3 = 0;
        // Each item gets a row with a 52 dp image, a label with the quantity on a second line, and
        // its line total (qty times price), computed the same way as the grand total.
        while (i3 < size2) {
            Object jSONObject3 = (JSONObject) list.get(i3);
            i3++;
            LinearLayout createHorizontalLayout = AppUtils.createHorizontalLayout(activity);
            createHorizontalLayout.setPadding(0, AppUtils.dpToPxForView(createHorizontalLayout, 4), 0, AppUtils.dpToPxForView(createHorizontalLayout, 4));
            ImageView imageView = new ImageView(activity);
            AppUtils.loadCenterCropImage(imageView, ((JSONObject) jSONObject3).optString("image"));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(-1);
            AppUtils.addChildView(createHorizontalLayout, imageView, 0, AppUtils.dpToPx(activity, 52), AppUtils.dpToPx(activity, 52), 0, 18);
            String optString = ((JSONObject) jSONObject3).optString("title");
            String optString2 = ((JSONObject) jSONObject3).optString("variant_name");
            // The backend may send the literal "null" for items without a variant
            if (StringUtils.isBlank(optString2) || optString2.equals("null")) {
                optString2 = null;
            }
            // With a variant the label reads "title · variant"; with none it is just the title.
            String itemLabel = optString + (optString2 != null ? " · ".concat(optString2) : "");
            TextView createTextViewWithDefaults = AppUtils.createTextViewWithDefaults(activity, itemLabel + "\n× " + ((JSONObject) jSONObject3).optInt("qty"), 13.0f, -14736600, false, 3, 8);
            createTextViewWithDefaults.setPadding(AppUtils.dpToPxForView(createTextViewWithDefaults, 10), 0, AppUtils.dpToPxForView(createTextViewWithDefaults, 8), 0);
            AppUtils.addChildView(createHorizontalLayout, createTextViewWithDefaults, 0, 0, 0, 1.0f, 10);
            TextView createTextViewWithDefaults2 = AppUtils.createTextViewWithDefaults(activity, AppUtils.formatPriceRub(((JSONObject) jSONObject3).optInt("qty") * ((JSONObject) jSONObject3).optDouble("price")), 14.0f, -14736600, true, 0, 16);
            AppUtils.addChildView(createHorizontalLayout, createTextViewWithDefaults2, 0, -2, 0, 0, 26);
            AppUtils.addChildView(createVerticalLayout, createHorizontalLayout, 0, 0, 0, 0, 30);
        }
        TextView createTextViewWithDefaults3 = AppUtils.createTextViewWithDefaults(activity, "Итого: " + AppUtils.formatPriceRub(d), 18.0f, -14736600, true, 0, 16);
        createTextViewWithDefaults3.setGravity(8388613);
        AppUtils.addChildView(createVerticalLayout, createTextViewWithDefaults3, 8, 0, 0, 0, 28);
        createCard.addView(createVerticalLayout);
        AppUtils.addChildView(activity.getContentLayout(), createCard, 0, 0, 0, 0, 30);
        // Text fields are pre-filled from the saved checkout form; a missing key gives an empty
        // string through optString.
        AppUtils.addChildView(activity.getContentLayout(), activity.createSectionTitle("Покупатель"), 0, 0, 0, 0, 30);
        LinearLayout contentLayout = activity.getContentLayout();
        String optString3 = checkoutForm.optString("customer_name");
        LinkedHashMap linkedHashMap = activity.fieldViews;
        InputLayoutView createInputLayout = JsonUtils.createInputLayout(activity, "Имя и фамилия", 8288, optString3, null);
        linkedHashMap.put("customer_name", createInputLayout);
        AppUtils.addChildView(contentLayout, createInputLayout, 0, 0, 0, 0, 30);
        LinearLayout contentLayout2 = activity.getContentLayout();
        LinkedHashMap linkedHashMap2 = activity.fieldViews;
        InputLayoutView createInputLayout2 = JsonUtils.createInputLayout(activity, "Телефон", 3, checkoutForm.optString("phone"), null);
        linkedHashMap2.put("phone", createInputLayout2);
        AppUtils.addChildView(contentLayout2, createInputLayout2, 8, 0, 0, 0, 28);
        LinearLayout contentLayout3 = activity.getContentLayout();
        String optString4 = checkoutForm.optString("email");
        LinkedHashMap linkedHashMap3 = activity.fieldViews;
        InputLayoutView createInputLayout3 = JsonUtils.createInputLayout(activity, "E-mail (для чека при онлайн-оплате)", 32, optString4, null);
        linkedHashMap3.put("email", createInputLayout3);
        AppUtils.addChildView(contentLayout3, createInputLayout3, 8, 0, 0, 0, 28);
        AppUtils.addChildView(activity.getContentLayout(), activity.createSectionTitle("Доставка"), 0, 0, 0, 0, 30);
        activity.deliveryGroup = new RadioGroup(activity);
        JSONArray optJSONArray = jSONObject.optJSONArray("delivery_methods");
        if (optJSONArray != null) {
            ArrayList list2 = JsonUtils.toList(optJSONArray);
            int size3 = list2.size();
            int i4 = 0;
            while (i4 < size3) {
                JSONObject jSONObject4 = (JSONObject) list2.get(i4);
                i4++;
                RadioButton radioButton = new RadioButton(activity);
                radioButton.setId(View.generateViewId());
                radioButton.setText(jSONObject4.optString("title"));
                radioButton.setTextSize(15.0f);
                radioButton.setPadding(AppUtils.dpToPxForView(radioButton, 4), AppUtils.dpToPxForView(radioButton, 8), 0, AppUtils.dpToPxForView(radioButton, 8));
                // The id is generated just above, before put, so each method gets its own key even
                // when two config entries share an "id".
                activity.deliveryMethodsById.put(radioButton.getId(), jSONObject4);
                RadioGroup radioGroup = activity.deliveryGroup;
                radioGroup.addView((View) radioButton);
                // A saved delivery_method is matched against each method's "id"; with nothing
                // saved the default "cdek" is compared instead. If several methods match, the
                // group ends with the later one checked.
                if (Objects.equals(jSONObject4.optString("id"), checkoutForm.optString("delivery_method", "cdek"))) {
                    radioButton.setChecked(true);
                }
            }
        }
        // Falls back to the last delivery method when the saved one is not offered
        RadioGroup radioGroup2 = activity.deliveryGroup;
        // No delivery_methods array in the config leaves the group empty, and then nothing is
        // checked here either.
        if (radioGroup2.getCheckedRadioButtonId() == -1) {
            RadioGroup radioGroup3 = activity.deliveryGroup;
            if (radioGroup3.getChildCount() > 0) {
                RadioGroup radioGroup4 = activity.deliveryGroup;
                View childAt = radioGroup4.getChildAt(radioGroup4.getChildCount() - 1);
                ((RadioButton) childAt).setChecked(true);
            }
        }
        LinearLayout contentLayout4 = activity.getContentLayout();
        RadioGroup radioGroup5 = activity.deliveryGroup;
        AppUtils.addChildView(contentLayout4, radioGroup5, 0, 0, 0, 0, 30);
        LinearLayout contentLayout5 = activity.getContentLayout();
        String optString5 = checkoutForm.optString("city");
        LinkedHashMap linkedHashMap4 = activity.fieldViews;
        // City and address are both created first and added to the layout afterwards, still in
        // city-then-address order.
        InputLayoutView createInputLayout4 = JsonUtils.createInputLayout(activity, "Город", 16384, optString5, null);
        linkedHashMap4.put("city", createInputLayout4);
        LinearLayout contentLayout6 = activity.getContentLayout();
        String optString6 = checkoutForm.optString("address");
        LinkedHashMap linkedHashMap5 = activity.fieldViews;
        InputLayoutView createInputLayout5 = JsonUtils.createInputLayout(activity, "Адрес или пункт СДЭК", 16384, optString6, "Можно уточнить с менеджером");
        linkedHashMap5.put("address", createInputLayout5);
        AppUtils.addChildView(contentLayout5, createInputLayout4, 8, 0, 0, 0, 28);
        AppUtils.addChildView(contentLayout6, createInputLayout5, 8, 0, 0, 0, 28);
        TextView createTextViewWithDefaults4 = AppUtils.createTextViewWithDefaults(activity, "Стоимость доставки СДЭК менеджер сообщит после подтверждения заказа.", 13.0f, -9736328, false, 0, 24);
        String optString7 = jSONObject.optString("address");
        // A leading "Россия, " is stripped from the config address; any other address is shown
        // unchanged.
        TextView createTextViewWithDefaults5 = AppUtils.createTextViewWithDefaults(activity, "Склад: " + StringUtils.removePrefix(optString7, "Россия, ") + "\nВыдача: " + jSONObject.optString("hours") + ". Менеджер позвонит, когда заказ будет готов.", 14.0f, -14736600, false, 0, 24);
        createTextViewWithDefaults5.setPadding(AppUtils.dpToPxForView(createTextViewWithDefaults5, 12), AppUtils.dpToPxForView(createTextViewWithDefaults5, 10), AppUtils.dpToPxForView(createTextViewWithDefaults5, 12), AppUtils.dpToPxForView(createTextViewWithDefaults5, 10));
        createTextViewWithDefaults5.setBackgroundColor(-2858);
        AppUtils.addChildView(activity.getContentLayout(), createTextViewWithDefaults4, 6, 0, 0, 0, 28);
        AppUtils.addChildView(activity.getContentLayout(), createTextViewWithDefaults5, 6, 0, 0, 0, 28);
        // The updater gets the city and address inputs and both info texts. It is handed to the
        // group's change listener and is also invoked once here, so the initial selection takes
        // effect before the user changes anything.
        DeliveryVisibilityUpdater deliveryVisibilityUpdater = new DeliveryVisibilityUpdater(activity, createInputLayout4, createInputLayout5, createTextViewWithDefaults4, createTextViewWithDefaults5);
        RadioGroup radioGroup6 = activity.deliveryGroup;
        radioGroup6.setOnCheckedChangeListener(new DeliveryChangeListener(deliveryVisibilityUpdater));
        deliveryVisibilityUpdater.invoke();
        AppUtils.addChildView(activity.getContentLayout(), activity.createSectionTitle("Оплата"), 0, 0, 0, 0, 30);
        activity.paymentGroup = new RadioGroup(activity);
        RadioButton radioButton2 = new RadioButton(activity);
        radioButton2.setId(R.id.r_online_payment);
        radioButton2.setTextSize(15.0f);
        radioButton2.setPadding(AppUtils.dpToPxForView(radioButton2, 4), AppUtils.dpToPxForView(radioButton2, 8), 0, AppUtils.dpToPxForView(radioButton2, 8));
        JSONObject jSONObject5 = AppRuntime.cachedConfig;
        // Online payment is offered, with its normal label, only when the config is loaded and its
        // online_payment flag is true. Otherwise the button shows a "coming soon" label and is
        // disabled.
        radioButton2.setText((jSONObject5 == null || !jSONObject5.optBoolean("online_payment")) ? "Онлайн-оплата — скоро в приложении" : "Онлайн: карта, СБП, SberPay");
        JSONObject jSONObject6 = AppRuntime.cachedConfig;
        radioButton2.setEnabled(jSONObject6 != null && jSONObject6.optBoolean("online_payment"));
        RadioButton radioButton3 = new RadioButton(activity);
        radioButton3.setId(R.id.r_payment_later);
        radioButton3.setTextSize(15.0f);
        radioButton3.setPadding(AppUtils.dpToPxForView(radioButton3, 4), AppUtils.dpToPxForView(radioButton3, 8), 0, AppUtils.dpToPxForView(radioButton3, 8));
        radioButton3.setText("После звонка менеджера (счёт, перевод)");
        RadioGroup radioGroup7 = activity.paymentGroup;
        radioGroup7.addView((View) radioButton2);
        RadioGroup radioGroup8 = activity.paymentGroup;
        radioGroup8.addView((View) radioButton3);
        RadioGroup radioGroup9 = activity.paymentGroup;
        JSONObject jSONObject7 = AppRuntime.cachedConfig;
        // The default choice follows the same flag, so a disabled online button is never
        // preselected.
        radioGroup9.check((jSONObject7 == null || !jSONObject7.optBoolean("online_payment")) ? R.id.r_payment_later : R.id.r_online_payment);
        LinearLayout contentLayout7 = activity.getContentLayout();
        RadioGroup radioGroup10 = activity.paymentGroup;
        AppUtils.addChildView(contentLayout7, radioGroup10, 0, 0, 0, 0, 30);
        AppUtils.addChildView(activity.getContentLayout(), activity.createSectionTitle("Комментарий"), 0, 0, 0, 0, 30);
        LinearLayout contentLayout8 = activity.getContentLayout();
        LinkedHashMap linkedHashMap6 = activity.fieldViews;
        // Unlike the other fields, the comment always starts empty and is not restored from the
        // saved form.
        InputLayoutView createInputLayout6 = JsonUtils.createInputLayout(activity, "VIN, пожелания, удобное время звонка", 147456, "", null);
        linkedHashMap6.put("comment", createInputLayout6);
        AppUtils.addChildView(contentLayout8, createInputLayout6, 0, 0, 0, 0, 30);
        CheckBox checkBox = new CheckBox(activity);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) "Согласен на обработку персональных данных и с условиями оферты");
        // Each phrase becomes a link only if it occurs in the sentence and the config URL is not
        // blank; otherwise that phrase stays plain text.
        activity.addClickableLink(spannableStringBuilder, "обработку персональных данных", jSONObject.optString("privacy_url"));
        activity.addClickableLink(spannableStringBuilder, "условиями оферты", jSONObject.optString("offer_url"));
        checkBox.setText((CharSequence) spannableStringBuilder);
        // The link movement method is what lets the link spans in the checkbox text receive taps.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        // The consent state is restored from the saved form; a missing "agree" reads as unchecked.
        checkBox.setChecked(checkoutForm.optBoolean("agree"));
        checkBox.setTextSize(14.0f);
        activity.agreeCheckBox = checkBox;
        LinearLayout contentLayout9 = activity.getContentLayout();
        CheckBox checkBox2 = activity.agreeCheckBox;
        AppUtils.addChildView(contentLayout9, checkBox2, 16, 0, 0, 0, 28);
        // The caption is stored in submitLabel in the same expression that creates the button.
        activity.submitButton = AppUtils.createPrimaryButton(activity, activity.submitLabel = "Подтвердить заказ на " + AppUtils.formatPriceRub(d), new CheckoutAction(activity, 1), 6);
        LinearLayout contentLayout10 = activity.getContentLayout();
        ActionBarButton actionBarButton = activity.submitButton;
        AppUtils.addChildView(contentLayout10, actionBarButton, 16, 0, 0, 0, 28);
        LinearLayout contentLayout11 = activity.getContentLayout();
        TextView createTextViewWithDefaults6 = AppUtils.createTextViewWithDefaults(activity, "Менеджер перезвонит, подтвердит наличие и сроки отправки.", 13.0f, -9736328, false, 0, 24);
        createTextViewWithDefaults6.setGravity(17);
        AppUtils.addChildView(contentLayout11, createTextViewWithDefaults6, 8, 0, 0, 0, 28);
        // A bare 32 dp view adds space below the last text inside the scroll area.
        AppUtils.addChildView(activity.getContentLayout(), new View(activity), 0, 0, AppUtils.dpToPx(activity, 32), 0, 22);
    }

    public final void addClickableLink(SpannableStringBuilder spannableStringBuilder, String str, String str2) {
        // The search starts at index 0, so only the first occurrence of the phrase is linked.
        int indexOfText = StringUtils.indexOfText(spannableStringBuilder, str, 0, 6);
        if (indexOfText < 0 || StringUtils.isBlank(str2)) {
            return;
        }
        // The span covers the phrase exactly: from its start index to that index plus its length,
        // for example 16 characters for "условиями оферты".
        spannableStringBuilder.setSpan(new LinkSpan(this, str2), indexOfText, str.length() + indexOfText, 33);
    }

    /**
     * Section headings are bold 18 sp text with 18 dp of padding above and 6 dp below, which
     * separates the sections visually.
     */
    public final TextView createSectionTitle(String str) {
        TextView createTextViewWithDefaults = AppUtils.createTextViewWithDefaults(this, str, 18.0f, -14736600, true, 0, 16);
        createTextViewWithDefaults.setPadding(0, AppUtils.dpToPxForView(createTextViewWithDefaults, 18), 0, AppUtils.dpToPxForView(createTextViewWithDefaults, 6));
        return createTextViewWithDefaults;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An empty saved cart closes the screen at once, so nothing is loaded or built for it.
        if (PrefsRepository.getJsonArray("cart").length() == 0) {
            finish();
            return;
        }
        getStateView().showLoading();
        // The cart sync runs in the activity's coroutine scope while the loading state is on
        // screen.
        CoroutineHelper.launch(AppUtils.getOrCreateScope(this), null, new CartCheckoutSyncTask(this, null), 3);
    }

    @Override
    public final String getScreenTitle() {
        return "Оформление заказа";
    }

    @Override
    public final View createView() {
        ScrollView scrollView = new ScrollView(this);
        // A ScrollView holds only one child, so every section must go into this single content
        // layout.
        scrollView.addView(getContentLayout());
        return scrollView;
    }

    public final String readField(String str) {
        String obj;
        EditText editText;
        Editable text;
        // Returns the trimmed text of the input for the key. It returns an empty string when no
        // input is registered under that key or when the input has no edit text or text, so
        // callers never get null.
        InputLayoutView inputLayoutView = (InputLayoutView) this.fieldViews.get(str);
        return (inputLayoutView == null || (editText = inputLayoutView.getEditText()) == null
                || (text = editText.getText()) == null
                || (obj = StringUtils.trim(text.toString()).toString()) == null) ? "" : obj;
    }
}
