/*
 * Robolectric tests for the chat screen and for the background OrderWorker. The chat tests check
 * the toolbar subtitle, the WebView page loaded with a base URL and the visitor id written into
 * localStorage, the dial action, the restriction of the "page" extra to the shop's site, and a
 * picked file handed back to the page. The worker tests run OrderWorker directly with hand-built
 * WorkerParameters and read what it posted through the shadow NotificationManager: one
 * notification for a changed order step and one for a new chat reply, none on a repeat run, none
 * while chat is in front or for a reply already seen, and retry when the server is unreachable.
 * grant runs before each test to allow notifications and capture that shadow.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ApiClient;
import unnamed.PrefsRepository;
import unnamed.PrefsRepository;

/** J14 chat with the manager, J15 the background watcher (OrderWorker). */
@RunWith(RobolectricTestRunner.class)
public class ChatWatcherTest extends AppTestBase {
    private PorogApp app;
    private ShadowNotificationManager notifications;

    @Before
    public void grant() {
        app = (PorogApp) RuntimeEnvironment.getApplication();
        // Grants POST_NOTIFICATIONS so the worker's notifications can be posted and then read back
        // through the shadow manager.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    private ChatActivity openChat(Intent intent) {
        // setClass keeps the caller's extras and points the Intent at ChatActivity; setup() drives
        // the activity through create, start and resume.
        return Robolectric.buildActivity(ChatActivity.class, intent.setClass(app, ChatActivity.class)).setup().get();
    }

    private ListenableWorker.Result runWorker() throws Exception {
        // Hand-built parameters: a random id, empty input, no tags, run attempt 0 and
        // Runnable::run as the executor, which runs submitted tasks on the calling thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // The 10-second timeout makes a worker that never finishes fail with TimeoutException
        // instead of hanging the test.
        return new OrderWorker(app, params).startWork().get(10, TimeUnit.SECONDS);
    }

    @Test
    public void chatShowsSubtitleLoadsWidgetWithTheVisitorAndHandsAPickedFileToThePage() {
        ChatActivity chat = openChat(new Intent().putExtra("sub", "По товару: Порог"));
        assertEquals("По товару: Порог", chat.getToolbar().getSubtitle().toString());
        WebView web = chat.getWebView();
        // The page is loaded with loadDataWithBaseURL; the default base URL is the shop root with
        // from=android-app.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("https://shop.example/?from=android-app", page.baseUrl);
        String visitor = PrefsRepository.getVisitorId(false);
        // The page's HTML must contain a script storing the app's visitor id in localStorage under
        // the widget's key.
        assertTrue(page.data.contains("localStorage.setItem('ecomport_w_WIDGET_IDv','" + visitor + "')"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(app.chatVisible);
        // Triggers the toolbar's first menu item, which must start an ACTION_DIAL Intent.
        chat.getToolbar().getMenu().performIdentifierAction(chat.getToolbar().getMenu().getItem(0).getItemId(), 0);
        assertEquals(Intent.ACTION_DIAL, shadowOf(chat).getNextStartedActivity().getAction());

        // Simulates the page finishing its load, which must hide the progress view.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.baseUrl);
        assertEquals(View.GONE, chat.getProgress().getVisibility());

        // A one-element array lets the lambda store the Uris it receives, since a lambda can only
        // capture effectively final locals.
        Uri[][] handed = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> handed[0] = uris, null);
        // The chooser must start an ACTION_GET_CONTENT picker for a result.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri file = Uri.parse("content://media/photo.jpg");
        // Delivers RESULT_OK with one picked Uri; the page's callback must get exactly that Uri
        // and the activity must drop its stored callback afterwards.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, handed[0]);
        assertNull(chat.filePathCallback);
    }

    @Test
    public void pageExtraOffTheShopsSiteIsIgnored() {
        // A "page" extra on another host is ignored and the default shop URL is used; a URL on the
        // shop's host becomes the base URL.
        String base = shadowOf(openChat(new Intent().putExtra("page", "https://evil.example/p")).getWebView())
                .getLastLoadDataWithBaseURL().baseUrl;
        assertEquals("https://shop.example/?from=android-app", base);
        base = shadowOf(openChat(new Intent().putExtra("page", "https://shop.example/p/porog")).getWebView())
                .getLastLoadDataWithBaseURL().baseUrl;
        assertEquals("https://shop.example/p/porog", base);
    }

    @Test
    public void workerNotifiesAChangedOrderAndANewReplyOnce() throws Exception {
        // A checkout form posted to the server produces a real order with a number.
        JSONObject form = new JSONObject().put("customer_name", "Иван").put("phone", "+7 900 111-22-33")
                .put("delivery_method", "pickup").put("payment", "later").put("agree", true)
                .put("items", new JSONArray().put(new JSONObject().put("product_id", 1).put("variant_id", 11).put("qty", 1)));
        // runBlocking lets Java call the suspending postObject by passing it the coroutine's
        // continuation c.
        JSONObject order = (JSONObject) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ApiClient.INSTANCE.postObject("orders", form, c));
        PrefsRepository.saveOrder(order);
        String number = order.getString("number");
        // Moves the order to step 3 on the server only, so the worker sees a step different from
        // the one stored locally.
        stub.setOrderStep(number, 3);
        String visitor = PrefsRepository.getVisitorId(true);
        // Spaces and HTML tags in the reply are expected to be stripped and trimmed in the
        // notification text.
        stub.addChatMessage(visitor, " <b>Порог</b> есть на складе ");

        assertEquals(ListenableWorker.Result.success(), runWorker());
        // The order notification's id is the order number's hashCode, on the "orders" channel,
        // with the status text for step 3.
        Notification changed = notifications.getNotification(number.hashCode());
        assertEquals("orders", changed.getChannelId());
        assertEquals("Статус: Отправлен", changed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(changed.contentIntent).getSavedIntent();
        assertEquals(OrderActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(number, opens.getStringExtra("number"));
        // The worker stores the new step locally, which is what keeps the next run from notifying
        // the same change again.
        assertEquals(3, PrefsRepository.getJsonArray("orders").getJSONObject(0).getInt("step"));
        // Chat replies use the fixed notification id 9001 on the "chat" channel and open
        // ChatActivity.
        Notification reply = notifications.getNotification(9001);
        assertEquals("chat", reply.getChannelId());
        assertEquals("Порог есть на складе", reply.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ChatActivity.class.getName(), shadowOf(reply.contentIntent).getSavedIntent().getComponent().getClassName());

        // After clearing every notification, a second run with no new step and no new reply must
        // post nothing.
        app.getSystemService(NotificationManager.class).cancelAll();
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(0, notifications.size());
    }

    @Test
    public void openChatClearsItsNotificationAndNothingIsPostedWhileInFrontNorForSeenReplies() throws Exception {
        String visitor = PrefsRepository.getVisitorId(true);
        stub.addChatMessage(visitor, "Первый ответ");
        runWorker();
        assertNotNull(notifications.getNotification(9001));
        // Opening the chat screen must remove the pending reply notification.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
        assertNull(notifications.getNotification(9001));

        // addChatMessage returns the new message's id, used below to wait until that message is
        // recorded as seen.
        int second = stub.addChatMessage(visitor, "Второй ответ");
        runWorker();
        // While the chat is in front, the worker posts nothing for a new reply.
        assertNull(notifications.getNotification(9001));
        // After pausing, the test waits until the "chat_seen" pref holds the second message's id;
        // once that message is seen, a run still posts nothing.
        chat.pause();
        idleUntil(() -> PrefsRepository.prefs.getInt("chat_seen", 0) == second);
        runWorker();
        assertNull(notifications.getNotification(9001));
    }

    @Test
    public void failingServerMeansRetry() throws Exception {
        // A saved order gives the worker something to query.
        PrefsRepository.saveOrder(new JSONObject().put("number", "1").put("token", "t"));
        // Points the API at port 1 on localhost, where the connection fails, so the worker must
        // answer retry.
        System.setProperty("porog.api.url", "http://127.0.0.1:1/api/app/");
        try {
            assertEquals(ListenableWorker.Result.retry(), runWorker());
        } finally {
            // Restores the test server's URL even when the assertion fails, since the system
            // property outlives this test.
            System.setProperty("porog.api.url", "http://127.0.0.1:" + stub.port() + "/api/app/");
        }
    }
}
