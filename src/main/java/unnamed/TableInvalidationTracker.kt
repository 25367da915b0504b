package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

/** How the tracker's observers are walked. */
typealias EntryIterator = Iterator<Map.Entry<Any?, Any?>>

/**
 * Tells observers which tables of [database] changed, from the rows a refresh finds flagged in the
 * modification log (Room's InvalidationTracker).
 */
class TableInvalidationTracker(val database: RoomDatabase) {
    /** Held while the log is read, so the database is not closed meanwhile. */
    val closeLock = ReentrantLock()
    val pendingRefresh = AtomicBoolean(false)
    val observerMap = LinkedHashMap<Any, ObserverWrapper>()

    /** Resets the flags of the rows read; set once the log table is set up. */
    var cleanupStatement: SupportSQLiteStatement? = null

    fun isInitialized() = cleanupStatement != null
}
