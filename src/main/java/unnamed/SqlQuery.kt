package unnamed

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

/** A query with its arguments; [capacity] is the room kept for arguments, none here. */
class SqlQuery(sql: String, capacity: Int, args: Array<Any?>?) : SupportSQLiteQuery by SimpleSQLiteQuery(sql, args)
