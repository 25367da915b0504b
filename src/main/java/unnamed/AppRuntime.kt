/*
 * Holds a set of unrelated runtime helpers, each instance carrying an integer code, with most
 * shared state in the companion object. Instance methods pick a socket adapter by walking a
 * socket's class hierarchy, cache cipher suites by name, fetch and cache the server config, and
 * upload a stored crash trace. The companion keeps a list of pending timeouts sorted by expiry
 * time: scheduleTimeout inserts into it and lazily starts a daemon watchdog thread, and
 * takeNextTimeout removes expired entries from the front, with both coordinating through
 * ThreadQueueHolder.condition. It also lazily builds one shared image loader and throttles how
 * often the chat screen opens.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import org.json.JSONObject
import ru.fenmefen.app.ChatActivity
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.net.ssl.SSLSocket
import okhttp3.Call.Factory as CallFactory
import okhttp3.Response

open class AppRuntime(
    val code: Int
) : SocketAdapterFactory, CertificateChecker, ConnectionSpecHook {
    /**
     * Both dimensions are ignored, and the instance is always created with code 27.
     */
    constructor(width: Dimension, height: Dimension) : this(27) {
        if (!(0.0f <= 0.0f)) {
            throw IllegalArgumentException()
        }
    }

    override fun buildSocketAdapter(socket: SSLSocket): SocketAdapter {
        var current: Class<*> = socket.javaClass
        val socketClass: Class<*> = current
        // Climbs superclasses until one whose simple name is OpenSSLSocketImpl, so a subclass of
        // it still gets an adapter built on that parent class; if the chain runs out past Object,
        // superclass is null and an AssertionError is thrown.
        while (current.simpleName != "OpenSSLSocketImpl") {
            val superclass = current.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
            current = superclass
        }
        return AndroidSocketAdapter(current)
    }

    override fun configureRequest(requestContext: RequestContext, flag: Boolean) {
    }

    override fun allowsRequest(requestContext: RequestContext): Boolean {
        return false
    }

    /**
     * True only when the socket's concrete class name starts with that package prefix; subclasses
     * from other packages do not match.
     */
    override fun isSupportedSocket(socket: SSLSocket): Boolean {
        return socket.javaClass.name
            .startsWith("com.google.android.gms.org.conscrypt.")
    }

    @Synchronized
    fun lookupSuite(s: String): CipherSuite {
        val suites = CipherSuite.INSTANCES
        var suite = suites[s]
        if (suite == null) {
            suite = suites[
                if (s.startsWith("TLS_")) {
                    "SSL_" + s.substring(4)
                    } else if (s.startsWith("SSL_")) {
                        "TLS_" + s.substring(4)
                    } else {
                        s
                    }
            ]
            if (suite == null) {
                suite = CipherSuite(s)
            }
            suites[s] = suite
        }
        return suite
    }

    suspend fun fetchConfig(): JSONObject {
        // Only a successful fetch is cached; if fetchObject throws, cachedConfig stays null and
        // the next call fetches again.
        cachedConfig?.let { return it }

        val config = ApiClient.fetchObject("config")
        cachedConfig = config
        return config
    }

    suspend fun reportCrash(context: Context) {
        val prefs = context.getSharedPreferences("fenmefen_crash", 0)
        // With no stored trace it returns without any network call.
        val trace = prefs.getString("trace", null) ?: return

        val body = JSONObject()
            .put("trace", trace)
            .put("at", prefs.getString("at", ""))
            .put("version", "1.1.2 (4)")
            .put("android", Build.VERSION.RELEASE)
            .put("device", (Build.MANUFACTURER + " " + Build.MODEL).take(80))

        // Failures are swallowed, and the prefs file is cleared only after a successful post, so a
        // failed upload is retried on a later call.
        runCatching {
            ApiClient.postObject("crash", body)
        }.onSuccess {
            prefs.edit().clear().apply()
        }
    }

    override fun toString(): String {
        // Only code 12 has a fixed name; every other code uses the default Object string.
        return when (code) {
            12 -> "coil.request.NullRequestData"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * KIND_3 also serves as the lock for getImageLoader.
         */
        val KIND_1 = AppRuntime(1)
        val KIND_2 = AppRuntime(2)
        val KIND_3 = AppRuntime(3)
        @JvmField
        val KIND_4 = AppRuntime(4)
        val KIND_5 = AppRuntime(5)
        val KIND_6 = AppRuntime(6)
        val KIND_7 = AppRuntime(7)
        val KIND_8 = AppRuntime(8)
        val KIND_9 = AppRuntime(9)
        val KIND_10 = AppRuntime(10)
        val KIND_11 = AppRuntime(11)
        val KIND_12 = AppRuntime(12)
        val KIND_13 = AppRuntime(13)
        val KIND_14 = AppRuntime(14)
        val KIND_15 = AppRuntime(15)
        val KIND_16 = AppRuntime(16)
        val KIND_17 = AppRuntime(17)
        val KIND_18 = AppRuntime(18)
        /** Marker item for the catalog's home header row (BrandsScreen). */
        @JvmField val TOP_ITEM = Any()
        /**
         * Unlike lookupSuite, this always creates a new suite and replaces any entry already
         * stored under that name.
         */
        fun registerSuite(appRuntime: AppRuntime, s: String): CipherSuite {
            val suite = CipherSuite(s)
            CipherSuite.INSTANCES[s] = suite
            return suite
        }

        fun scheduleTimeout(timeout: ThreadQueueHolder, timeoutNanos: Long, hasDeadline: Boolean) {
            val lock: ReentrantLock = ThreadQueueHolder.lock
            // The first call creates the head sentinel and starts the daemon watchdog; the head is
            // never removed afterwards.
            if (ThreadQueueHolder.head === null) {
                ThreadQueueHolder.head = ThreadQueueHolder()
                val t = WatchdogThread("Okio Watchdog")
                t.isDaemon = true
                t.start()
            }
            val nanoTime = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // The earlier of the timeout and the deadline wins: with a 5 s timeout and a
                // deadline 3 s away, timeoutAt is now plus 3 s.
                timeout.timeoutAt = minOf(timeoutNanos, timeout.deadlineNanos() - nanoTime) + nanoTime
            } else if (timeoutNanos != 0L) {
                timeout.timeoutAt = timeoutNanos + nanoTime
            } else {
                if (!hasDeadline) {
                    // A zero timeout with no deadline has nothing to wait for, so it cannot be
                    // queued.
                    throw AssertionError()
                }
                timeout.timeoutAt = timeout.deadlineNanos()
            }
            val remaining = timeout.timeoutAt - nanoTime
            var node = ThreadQueueHolder.head!!
            // The list stays sorted by expiry time; the walk stops before the first node that
            // expires later, so entries with equal times keep their arrival order.
            while (true) {
                val next = node.next ?: break
                if (remaining < next.timeoutAt - nanoTime) break
                node = next
            }
            timeout.next = node.next
            node.next = timeout
            // The watchdog waits on the front entry's time, so it needs waking only when the new
            // entry becomes the front.
            if (node === ThreadQueueHolder.head) {
                ThreadQueueHolder.condition.signal()
            }
        }

        /**
         * A null response is returned as is; a response with a body is rebuilt with its body set
         * to null.
         */
        fun withoutBody(response: Response?): Response? {
            var result = response
            if (result?.body != null) {
                val builder = result.newBuilder()
                builder.body(null)
                result = builder.build()
            }
            return result
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeNextTimeout(): ThreadQueueHolder? {
            val head = ThreadQueueHolder.head!!
            val first = head.next
            if (first == null) {
                val nanoTime = System.nanoTime()
                ThreadQueueHolder.condition.await(ThreadQueueHolder.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                val head1 = ThreadQueueHolder.head!!
                if (head1.next == null && (System.nanoTime() - nanoTime) >= ThreadQueueHolder.idleTimeoutNanos) {
                    return ThreadQueueHolder.head
                }
                return null
            }
            val nanoTime = System.nanoTime()
            val remaining = first.timeoutAt - nanoTime
            if (remaining > 0) {
                ThreadQueueHolder.condition.await(remaining, TimeUnit.NANOSECONDS)
                return null
            }
            val head2 = ThreadQueueHolder.head!!
            head2.next = first.next
            first.next = null
            first.state = 2
            return first
        }

        fun hexToBytes(s: String): ByteString {
            // Two hex digits make each byte, so an odd length cannot be decoded.
            if (s.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            }
            val byteCount = s.length / 2
            val bytes = ByteArray(byteCount)
            for (index in 0 until byteCount) {
                val charIndex = index * 2
                // The first digit of the pair is the high nibble, so digit values 1 and 15 give 16
                // + 15 = 31.
                val high = HexUtil.hexDigitValue(s[charIndex]) shl 4
                bytes[index] = (high + HexUtil.hexDigitValue(s[charIndex + 1])).toByte()
            }
            return ByteString(bytes)
        }

        fun encodeUtf8(s: String): ByteString {
            // The source string is stored in utf8 next to the encoded bytes.
            val byteString = ByteString(s.toByteArray(Charsets.UTF_8))
            byteString.utf8 = s
            return byteString
        }

        @JvmField
        var cachedConfig: JSONObject? = null

        var clientHolder: CallFactory? = null

        @Volatile
        var imageLoader: ImageLoader? = null
        /**
         * Double-checked locking: the volatile read skips the lock once a loader exists, and the
         * second check inside the lock stops two threads from each creating one.
         */
        @JvmStatic
        fun getImageLoader(context: Context): ImageLoader {
            val existing = imageLoader
            if (existing !== null) return existing

            synchronized(KIND_3) {
                val created = imageLoader
                if (created !== null) return created

                context.applicationContext
                val fresh = ImageLoaderFactory.create(context)
                imageLoader = fresh
                return fresh
            }
        }
        fun isEndToEndHeader(s: String): Boolean {
            // Case-insensitive, so "connection" is also rejected; any other name, including an
            // empty one, returns true.
            return !"Connection".equals(s, true) &&
                    !"Keep-Alive".equals(s, true) &&
                    !"Proxy-Authenticate".equals(s, true) &&
                    !"Proxy-Authorization".equals(s, true) &&
                    !"TE".equals(s, true) &&
                    !"Trailers".equals(s, true) &&
                    !"Transfer-Encoding".equals(s, true) &&
                    !"Upgrade".equals(s, true)
        }
        @JvmStatic
        fun openChatActivity(context: Context) {
            val now = SystemClock.elapsedRealtime()
            // elapsedRealtime keeps increasing even while the wall clock changes, so calls within
            // 600 ms of the last open are ignored.
            if (now - ThrottleState.lastOpened < 600L) return
            ThrottleState.lastOpened = now
            context.startActivity(
                Intent(context, ChatActivity::class.java)
                    .putExtra("page", null as String?)
                    .putExtra("sub", null as String?)
            )
        }
    }
}
