package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object UpdateChecker {

    /**
     * The app-version file, fetched by BackgroundWorker kind 2; null when the check failed.
     */
    private suspend fun CoroutineScope.fetchUpdateInfo(): JSONObject? =
        suspendCoroutineUninterceptedOrReturn<Any?> { BackgroundWorker(2, null).invoke(this, it) } as JSONObject?

    /**
     * Builds the coroutine block that checks for a newer version and offers it in a dialog.
     * [byUser] makes the check report its outcome and ignore a postponed update.
     */
    @JvmStatic
    fun checkForUpdates(activity: Context, byUser: Boolean): suspend CoroutineScope.() -> Unit = check@{
        // The fetch runs on the IO dispatcher and returns to the caller's context, which shows the
        // toast and dialog; null means the check failed.
        val updateInfo: JSONObject? = withContext(Dispatchers.IO) { fetchUpdateInfo() }
        if (updateInfo == null) {
            if (byUser) {
                AppUtils.showToast(activity, "Не удалось проверить обновления")
            }
            return@check
        }
        val versionCode = updateInfo.optInt("version_code")
        // A missing or non-numeric version_code reads as 0, so it counts as no update.
        if (versionCode <= 4) {
            if (byUser) {
                AppUtils.showToast(activity, "У вас последняя версия 1.1.2")
            }
            return@check
        }
        val optString = updateInfo.optString("url")
        // Only download links from the shop's own site are accepted.
        val url = if (optString.startsWith("https://shop.example/")) optString else null
        // A rejected link ends the check silently, even when the user asked for it.
        if (url == null) {
            return@check
        }
        val mandatory = updateInfo.optBoolean("required")
        // The postpone time is stored per version code, so postponing one release never hides a
        // newer one; an unset key reads 0, so the first offer always shows.
        val sharedPreferences = activity.getSharedPreferences("fenmefen", Context.MODE_PRIVATE)
        // A postponed optional update is offered again after a day.
        if (byUser || mandatory || System.currentTimeMillis()
                - sharedPreferences.getLong("upd_later_$versionCode", 0L) >= 86400000L) {
            val dialogBuilder = AlertDialog.Builder(activity)
            dialogBuilder.setTitle("Доступно обновление " + updateInfo.optString("version_name"))
            val notes = updateInfo.optString("notes")
            dialogBuilder.setMessage(
                (if (notes.isBlank()) "Исправления и улучшения." else notes)
                        + "\n\nНажмите «Скачать», откройте загруженный файл и выберите «Обновить». Корзина и заказы сохранятся."
            )
            // A mandatory update cannot be dismissed by back or an outside touch.
            dialogBuilder.setCancelable(!mandatory)
            dialogBuilder.setPositiveButton("Скачать") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            if (!mandatory) {
                // Dismissing the dialog any other way records nothing, so the update is offered
                // again on the next check.
                dialogBuilder.setNegativeButton("Позже") { _, _ ->
                    sharedPreferences.edit()
                        .putLong("upd_later_$versionCode", System.currentTimeMillis())
                        .apply()
                }
            }
            dialogBuilder.create().show()
        }
    }
}
