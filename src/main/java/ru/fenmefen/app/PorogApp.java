package ru.fenmefen.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import unnamed.ActivityCallbacks;
import unnamed.AppCoroutineScope;
import unnamed.BaseDispatcher;
import unnamed.CartAnalytics;
import unnamed.ContextUtils;
import unnamed.CoroutineHelper;
import unnamed.CrashHandler;
import unnamed.DispatcherDefaults;
import unnamed.DispatcherLoader;
import unnamed.JobHandle;
import unnamed.LoadCoroutine;
import unnamed.ScopeFactory;
import unnamed.ScopeJob;

/**
 * Application-класс: создаёт каналы уведомлений.
 */
public final class PorogApp extends Application {
    
    public int activityCount;
    public JobHandle backgroundJob;
    public boolean isReady;
    public final AppCoroutineScope appScope;

    public PorogApp() {
        var job = new ScopeJob();
        BaseDispatcher defaultDispatcher = DispatcherDefaults.defaultDispatcher;
        // The scope is built in the constructor so it exists before onCreate launches the startup
        // task.
        appScope = ScopeFactory.create(ContextUtils.plus(job, DispatcherLoader.dispatcher));
    }
    
    @Override
    public final void onCreate() {
        super.onCreate();
        var analytics = CartAnalytics.INSTANCE;
        CartAnalytics.init(this);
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
