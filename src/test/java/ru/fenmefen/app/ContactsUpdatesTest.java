/*
 * Robolectric tests for the contacts tab, the update and minimum-version checks, and the call-back
 * request. Before each test the cached config is cleared and the test server is set to minimum
 * version 1 and an offered version code of 4 with a shop download link, which leaves nothing to
 * offer at start. Individual tests raise the version or the minimum, start MainActivity through
 * start and settle (which wait for its lifecycle coroutines to end), and inspect dialogs and
 * toasts through Robolectric's shadows. The helpers find views by contained text, because the
 * contacts tab and the dialogs are checked by what they show.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.Job;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppRuntime;
import unnamed.PrefsRepository;
import unnamed.PrefsRepository;

/** J13 contacts tab, J16 update and minimum-version checks, J17 call-back request. */
@RunWith(RobolectricTestRunner.class)
public class ContactsUpdatesTest extends AppTestBase {
    private static final String SHOP_APK = "https://shop.example/download/app-1.2.0.apk";
    private MainActivity main;

    @Before
    public void resetStand_in() {
        // The config cache is static and survives between tests, so it is cleared to make the new
        // min_version_code take effect.
        AppRuntime.cachedConfig = null;
        // A minimum of 1 means the minimum-version dialog is not expected unless a test raises it.
        stub.config().put("min_version_code", 1L);
        version(4, SHOP_APK, false);
    }

    private static void version(int code, String url, boolean required) {
        // Builds the JSON by concatenation, inserting the url unescaped, so url must not contain
        // quotes or backslashes.
        stub.setVersion("{\"version_code\":" + code + ",\"version_name\":\"1.2.0\",\"url\":\"" + url
                + "\",\"required\":" + required + ",\"notes\":\"\"}");
    }

    private static TextView findContaining(View root, String text) {
        // Returns the first TextView, in the order all() yields them, whose text contains the
        // substring, or null if none does; EditText is a TextView, so a prefilled input field
        // matches too.
        for (TextView t : all(root, TextView.class, null)) if (t.getText().toString().contains(text)) return t;
        return null;
    }

    private static View dialogView(Dialog dialog) {
        // The decor view holds the dialog's whole window, including its title, message and
        // buttons.
        return dialog.getWindow().getDecorView();
    }

    /** Runs the main looper until the activity's coroutines (update check, loads) have ended. */
    private static void settle(MainActivity main) {
        // Takes the Job of the activity's lifecycleScope and idles until it has no children,
        // meaning every coroutine launched in that scope has ended.
        Job job = LifecycleOwnerKt.getLifecycleScope(main).getCoroutineContext().get(Job.Key);
        idleUntil(() -> !job.getChildren().iterator().hasNext());
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(main);
        return main;
    }

    /** Starts the app, opens the contacts tab and returns its view once it is built. */
    private View contactsTab() {
        main = start();
        main.findViewById(R.id.tab_account).performClick();
        View tab = main.tabs.get(R.id.tab_account).getView();
        // The shop's phone number appearing marks the contacts content as built.
        idleUntil(() -> findContaining(tab, "+7 (800) 555-00-00") != null);
        return tab;
    }

    @Test
    public void contactsTabShowsTheShopAndClearDataEmptiesCartAndOrders() throws Exception {
        // Puts one cart line and one saved order in place so there is data to clear.
        PrefsRepository.track(new JSONObject().put("product_id", 1).put("variant_id", 11).put("qty", 2));
        PrefsRepository.saveOrder(new JSONObject().put("number", "10001").put("token", "t"));
        View tab = contactsTab();
        assertNotNull(findContaining(tab, "Россия, г. Примерск, ул. Заводская, 1"));
        assertNotNull(findContaining(tab, "отзыв"));

        findContaining(tab, "Удалить мои данные").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findContaining(dialogView(dialog), "Удалить данные?"));
        // android.R.id.button1 is the dialog's positive button, confirming the deletion.
        dialog.findViewById(android.R.id.button1).performClick();
        // Gives queued main-thread work a chance to run before the checks.
        idleUntil(() -> true);
        // Clearing must empty both the cart count and the saved orders and show a confirmation in
        // the tab.
        assertEquals(0, PrefsRepository.count());
        assertEquals(0, PrefsRepository.getJsonArray("orders").length());
        assertNotNull(findContaining(tab, "Данные удалены"));
    }

    @Test
    public void contactsLinkOpensThroughTheApp() {
        View tab = contactsTab();
        findContaining(tab, "Политика конфиденциальности").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The privacy link's Intent is checked only by the end of its data URI.
        assertTrue(String.valueOf(opened.getData()).endsWith("/privacy"));
    }

    @Test
    public void newerVersionWithShopLinkIsOfferedAtStartAndNotAgainOncePostponed() {
        // Version 5 is newer than the 4 the default setup offers, so an update dialog is expected
        // at start.
        version(5, SHOP_APK, false);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findContaining(dialogView(dialog), "Доступно обновление 1.2.0"));
        assertTrue(shadowOf(dialog).isCancelable());
        // button2 is the negative button ("Позже"), which postpones the offer.
        dialog.findViewById(android.R.id.button2).performClick(); // «Позже»
        idleUntil(() -> !dialog.isShowing());

        start();
        // The latest dialog is still the first one, so the second start showed no new offer for
        // the postponed version.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void foreignDownloadLinkIsRefusedSilentlyEvenWhenAsked() {
        // A newer version with a download URL on another host must produce neither a dialog nor a
        // toast, even for a check started from the button.
        version(5, "https://evil.example/app.apk", false);
        View tab = contactsTab();
        findContaining(tab, "проверить обновления").performClick();
        // Waits for the check's coroutine to finish before asserting that nothing was shown.
        settle(main);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void askedCheckSaysWhenThereIsNothingNew() {
        View tab = contactsTab();
        findContaining(tab, "проверить обновления").performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // With version code 4 offered, the check started from the button reports the installed
        // version name.
        assertEquals("У вас последняя версия 1.1.2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mandatoryUpdateCannotBeDismissedAndDownloadsFromTheShop() {
        // required=true must make the dialog not cancelable and hide the "later" button; the
        // positive button opens the APK link.
        version(6, SHOP_APK, true);
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button2).getVisibility());
        dialog.findViewById(android.R.id.button1).performClick();
        idleUntil(() -> true);
        assertEquals(SHOP_APK, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void minimumVersionAboveFourAsksToUpdate() {
        // Raising the server minimum to 5 must show a non-cancelable dialog whose button opens the
        // app's Google Play listing.
        stub.config().put("min_version_code", 5L);
        MainActivity main = start();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findContaining(dialogView(dialog), "Обновите приложение"));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(android.R.id.button1).performClick();
        idleUntil(() -> true);
        assertEquals("https://play.google.com/store/apps/details?id=ru.fenmefen.app",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void callBackRefusesAnEmptyPhoneAndSendsAFilledOne() throws Exception {
        // A saved checkout phone must prefill the call-back dialog, and findContaining locates the
        // EditText by that text.
        PrefsRepository.setCheckoutForm(new JSONObject().put("phone", "+7 900 111-22-33"));
        View tab = contactsTab();
        findContaining(tab, "Заказать звонок").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) findContaining(dialogView(dialog), "+7 900 111-22-33");
        // Counts earlier call-back posts, since the test server is shared between tests.
        int sent = stub.received("callback").size();

        // A blank phone is refused locally: the dialog stays open and the field shows an error.
        phone.setText(" ");
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Укажите телефон", String.valueOf(phone.getError()));

        phone.setText("+7 900 111-22-33");
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Спасибо! Перезвоним в рабочее время", ShadowToast.getTextOfLatestToast());
        // A filled phone closes the dialog, shows the thanks toast and adds exactly one post
        // carrying that phone.
        assertEquals(sent + 1, stub.received("callback").size());
        assertEquals("+7 900 111-22-33", ((Map<?, ?>) stub.received("callback").get(sent)).get("phone"));
    }

    @Test
    public void callBackShowsTheServersError() {
        View tab = contactsTab();
        findContaining(tab, "Заказать звонок").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "123" is not blank and passes the local check, so the toast text here must come back
        // from sending the request.
        all(dialogView(dialog), EditText.class, null).get(0).setText("123");
        dialog.findViewById(android.R.id.button1).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Укажите телефон", ShadowToast.getTextOfLatestToast());
    }
}
