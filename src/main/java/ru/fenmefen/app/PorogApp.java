package ru.fenmefen.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.work.Configuration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import unnamed.ActivityCallbacks;
import unnamed.PrefsRepository;
import unnamed.ConfigLoader;
import unnamed.CoroutineHelper;
import unnamed.CrashHandler;
import unnamed.LoadCoroutine;

/**
 * Application-класс: создаёт каналы уведомлений.
 */
public final class PorogApp extends Application implements Configuration.Provider {
    
    public int activityCount;
    public Job backgroundJob;
    public boolean isReady;
    /** Set while the chat is in front; the background check posts no chat notification then. */
    public volatile boolean chatVisible;
    public final CoroutineScope appScope;

    public PorogApp() {
        // The scope is built in the constructor so it exists before onCreate launches the startup
        // task.
        appScope = CoroutineScopeKt.MainScope();
    }

    /**
     * The app's startup, run off the main thread by CoroutineTask kind 10 until it succeeds: loads
     * the shop's config, then marks the app ready.
     */
    public final void startup() throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ConfigLoader.INSTANCE.load(continuation));
        isReady = true;
    }
    
    /** WorkManager's settings: it starts on first use wherever its start-up provider has not run. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        var analytics = PrefsRepository.INSTANCE;
        PrefsRepository.init(this);
        // Both channels are created on every start. Reusing an existing id does not duplicate the
        // channel. Notifications must post to the ids "orders" and "chat".
        var nm = getSystemService(NotificationManager.class);
        var orders = new NotificationChannel("orders", "Статус заказа", NotificationManager.IMPORTANCE_DEFAULT);
        orders.setDescription("Подтверждение, отправка, оплата заказа");
        nm.createNotificationChannel(orders);
        var chat = new NotificationChannel("chat", "Сообщения поддержки", NotificationManager.IMPORTANCE_HIGH);
        chat.setDescription("Ответы менеджера в чате");
        nm.createNotificationChannel(chat);
        
        // The previous default handler is read before it is replaced and is passed to
        // CrashHandler.
        var defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultExceptionHandler, this));
        
        var startupTask = new LoadCoroutine(this, null, 4);
        CoroutineHelper.launch(appScope, null, startupTask, 3);
        
        registerActivityLifecycleCallbacks(new ActivityCallbacks(this));
    }
}
