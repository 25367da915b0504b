/*
 * Runs one of four short background jobs as a coroutine body, picked by the integer `kind`:
 * checking the chat for new outgoing messages and notifying, flushing and compacting a `Flusher`,
 * fetching a version JSON document, or releasing a session's subscription. `invoke` builds a fresh
 * instance through `create`, which copies `kind` and the target, and then runs `invokeSuspend` on
 * it. The target object is the only state each job reads. The chat job also reads and writes the
 * `chat_seen` and `chat_notified` counters in `PrefsRepository.prefs`, which must be initialized
 * before it runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Sink;
import ru.fenmefen.app.ChatActivity;

public final class BackgroundWorker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the job: 0 is the chat check, 1 is the flush, 2 is the version fetch, and any other
     * value releases the subscription (`create` passes 3).
     */
    public final int kind;

    /**
     * Holds a Context for kind 0, a Flusher for kind 1, a Session for the default kind, and the
     * CoroutineScope handed in by `create` for kind 2.
     */
    public Object target;

    public BackgroundWorker(Object target, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Leaves `target` null; `create` assigns it on the copy that actually runs.
     */
    public BackgroundWorker(int arity, Continuation continuation) {
        super(arity, continuation);
        this.kind = 2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        switch (this.kind) {
            case 1:
                return ((BackgroundWorker) create(continuation, scope)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((BackgroundWorker) create(continuation, scope)).invokeSuspend(Unit.INSTANCE);
            default:
                ((BackgroundWorker) create(continuation, scope)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object invokeSuspend;
        switch (this.kind) {
            // Example: with chat_seen 5 and messages id 4 out, 6 out and 7 in, only id 6 passes
            // the filter. If chat_notified is 5, it becomes 6 and a notification is shown; a later
            // run with the same data shows nothing.
            case 0:
                // Notifies about new outgoing chat messages that were not notified yet
                Unit unit = Unit.INSTANCE;
                ResultKt.throwOnFailure(result);
                PrefsRepository cartAnalytics = PrefsRepository.INSTANCE;
                String visitorId = PrefsRepository.getVisitorId(false);
                if (visitorId != null) {
                    SharedPreferences sharedPreferences = PrefsRepository.prefs;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // When the key is absent, 0 makes every outgoing message with a positive id
                    // count as unseen.
                    int seen = sharedPreferences.getInt("chat_seen", 0);
                    OkHttpClient httpClient = ChatParser.client;
                    JSONObject parsed = ChatParser.parse(visitorId, seen);
                    JSONArray optJSONArray = parsed != null ? parsed.optJSONArray("messages") : null;
                    // The list exists only if the response has a `messages` array; a null result
                    // or missing array falls through to the empty list below.
                    List arrayList = optJSONArray != null ? new ArrayList() : null;
                    if (optJSONArray != null) {
                        Iterator it = JsonUtils.toList(optJSONArray).iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            JSONObject jSONObject = (JSONObject) next;
                            if (Intrinsics.areEqual(jSONObject.optString("dir"), "out") && jSONObject.optInt("id") > seen && !StringUtils.isBlank(jSONObject.optString("text"))) {
                                arrayList.add(next);
                            }
                        }
                    }
                    List EMPTY = arrayList == null ? CollectionsKt.emptyList() : arrayList;
                    if (!EMPTY.isEmpty()) {
                        PrefsRepository cartAnalytics2 = PrefsRepository.INSTANCE;
                        SharedPreferences sharedPreferences2 = PrefsRepository.prefs;
                        if (sharedPreferences2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // The highest filtered id is compared with the last notified id, so each
                        // batch notifies at most once.
                        int i = sharedPreferences2.getInt("chat_notified", 0);
                        Iterator it2 = EMPTY.iterator();
                        if (!it2.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        int optInt = ((JSONObject) it2.next()).optInt("id");
                        while (it2.hasNext()) {
                            int optInt2 = ((JSONObject) it2.next()).optInt("id");
                            if (optInt < optInt2) {
                                optInt = optInt2;
                            }
                        }
                        if (optInt > i) {
                            SharedPreferences sharedPreferences3 = PrefsRepository.prefs;
                            if (sharedPreferences3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            // The new high-water mark is stored before the notification is built,
                            // so a failure while showing it will not cause a repeat on the next
                            // run.
                            sharedPreferences3.edit().putInt("chat_notified", optInt).apply();
                            // The text comes from the first filtered message, which may not be the
                            // one with the highest id.
                            String optString = ((JSONObject) CollectionUtils.first(EMPTY)).optString("text");
                            optString.getClass();
                            // Tags are removed before display, for example `<b>Hi</b>` becomes
                            // `Hi`, and the result is then trimmed and cut to 300 characters.
                            Pattern compile = Pattern.compile("<[^>]+>");
                            compile.getClass();
                            String replaceAll = compile.matcher(optString).replaceAll("");
                            replaceAll.getClass();
                            CoroutineHelper.showNotification((Context) this.target, "chat", 9001, "Пример-Маркет · ответ в чате", StringUtils.truncate(StringUtils.trim(replaceAll).toString(), 300), new Intent((Context) this.target, (Class<?>) ChatActivity.class));
                        }
                    }
                }
                return unit;
            case 1:
                ResultKt.throwOnFailure(result);
                Flusher flusher = (Flusher) this.target;
                // Locking on the flusher keeps `flush` and `compact` from interleaving with other
                // code that synchronizes on the same object.
                synchronized (flusher) {
                    if (flusher.active && !flusher.stopped) {
                        try {
                            flusher.flush();
                        } catch (IOException unused) {
                            // A flush error only sets a flag; the compaction check below still
                            // runs.
                            flusher.failed = true;
                        }
                        try {
                            // Compaction starts once 2000 or more entries are pending.
                            if (flusher.pending >= 2000) {
                                flusher.compact();
                            }
                        } catch (IOException unused2) {
                            flusher.compactFailed = true;
                            // After a compaction failure, writes go to an in-memory buffer instead
                            // of the previous sink.
                            flusher.sink = Okio.buffer((Sink) new Buffer());
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                CoroutineScope coroutineScope = (CoroutineScope) this.target;
                ResultKt.throwOnFailure(result);
                // Fetches the version info; any failure yields null
                try {
                    OkHttpClient httpClient2 = HttpClients.instance;
                    Request.Builder requestBuilder2 = new Request.Builder();
                    // The current time is appended as a query parameter so each request has a
                    // distinct URL; the `porog.version.url` system property overrides the default
                    // address.
                    requestBuilder2.url(System.getProperty("porog.version.url", "https://vendor-app.example/app/version.json") + "?t=" + System.currentTimeMillis());
                    Response response = httpClient2.newCall(requestBuilder2.build()).execute();
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            // A missing body turns into an empty string, which `JSONObject`
                            // rejects, so the outer catch turns it into null.
                            String bodyText = body != null ? body.string() : null;
                            invokeSuspend = new JSONObject(bodyText == null ? "" : bodyText);
                        } else {
                            invokeSuspend = null;
                        }
                    } catch (Throwable th) {
                        // The response is closed before the exception is rethrown to the outer
                        // catch.
                        CloseableKt.closeFinally(response, th);
                        throw th;
                    }
                    response.close();
                } catch (Throwable th) {
                    invokeSuspend = new Failure(th);
                }
                // Any failure, including a bad status handled above, gives the caller null rather
                // than an exception.
                return !(invokeSuspend instanceof Failure) ? invokeSuspend : null;
            default:
                // Releases the current subscription of the session
                ResultKt.throwOnFailure(result);
                Session session = (Session) this.target;
                Subscription subscription = session.subscription;
                if (subscription != null) {
                    Lifecycle registry = subscription.owner;
                    // The job is cancelled before its observers are removed from the owner's
                    // lifecycle.
                    subscription.job.cancel(null);
                    ImageViewTarget imageViewTarget = subscription.target;
                    if (imageViewTarget != null) {
                        registry.removeObserver(imageViewTarget);
                    }
                    registry.removeObserver(subscription);
                }
                // Cleared even when no subscription was set, so calling this twice does no harm.
                session.subscription = null;
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }

    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.kind) {
            case 0:
                return new BackgroundWorker((Context) this.target, continuation, 0);
            case 1:
                return new BackgroundWorker((Flusher) this.target, continuation, 1);
            case 2:
                // Kind 2 takes the passed object, which `invoke` supplies as the scope, as its
                // target; the other kinds reuse this instance's target.
                BackgroundWorker backgroundWorker = new BackgroundWorker(2, continuation);
                backgroundWorker.target = obj;
                return backgroundWorker;
            default:
                return new BackgroundWorker((Session) this.target, continuation, 3);
        }
    }
}
