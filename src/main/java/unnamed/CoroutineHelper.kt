package unnamed

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.fenmefen.app.R

/** Starts the app's task objects as coroutines, and small screen/notification helpers. */
open class CoroutineHelper {
    companion object {
        /**
         * Starts [task] on [scope] (with [context] added when given) and returns its job. A task is a
         * CoroutineTask, LoadCoroutine or CartCheckoutSyncTask, or else a suspend lambda
         * (`suspend CoroutineScope.() -> Any?`). [defaults] is the launch's default-argument mask.
         */
        @JvmStatic
        fun launch(scope: CoroutineScope, context: CoroutineContext?, task: Any, defaults: Int): Job =
            scope.launch(context ?: EmptyCoroutineContext) { run(task, this) }

        @Suppress("UNCHECKED_CAST")
        private suspend fun run(task: Any, scope: CoroutineScope): Any? = when (task) {
            is CoroutineTask -> task.run()
            is LoadCoroutine -> task.run()
            is CartCheckoutSyncTask -> task()
            else -> (task as suspend CoroutineScope.() -> Any?)(scope)
        }

        /** Puts the "Позвонить" item, which dials the shop, on a screen's toolbar. */
        @JvmStatic
        fun setupToolbar(activity: Activity, toolbar: Toolbar) {
            toolbar.menu.add("Позвонить").setIcon(R.drawable.ic_phone_24dp).setShowAsActionFlags(2)
                .setOnMenuItemClickListener(CallMenuItemListener(activity, 0))
        }

        /** Posts a notification on [channel] that opens [intent] when tapped. */
        @JvmStatic
        fun showNotification(context: Context, channel: String, id: Int, title: String, text: String, intent: Intent) {
            // Without the POST_NOTIFICATIONS grant (Android 13+) nothing is posted.
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
            val pending = PendingIntent.getActivity(
                context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val notification = NotificationCompat.Builder(context, channel).setSmallIcon(R.drawable.ic_store)
                .setContentTitle(title).setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pending).setAutoCancel(true).build()
            NotificationHelper(context).notificationManager.notify(id, notification)
        }
    }
}
