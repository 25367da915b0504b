package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.fenmefen.app.PorogApp
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The background check of the chat (CoroutineTask's else branch): new manager replies become one
 * notification by BackgroundWorker kind 0's rules, never while the chat is in front.
 */
class ChatNotifier {
    suspend fun handle(session: ChatSession) {
        if ((session.context.applicationContext as? PorogApp)?.chatVisible == true) return
        withContext(Dispatchers.IO) {
            suspendCoroutineUninterceptedOrReturn<Any?> { BackgroundWorker(session.context, null, 0).invoke(this, it) }
        }
    }
}
