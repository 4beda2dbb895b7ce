// Stand-in for app.tracker.db.DatabaseDriverFactory of the maker's MPS analytics tracker SDK, which cannot be had.
package app.tracker.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the tracker's event store. */
object DatabaseDriverFactory {
    fun createDriver(context: Context) = DatabaseDriver(context.applicationContext)
}

/** The tracker's event store: a SQLite table of events (JSON) in the order they came, with their time. */
class DatabaseDriver(context: Context) : SQLiteOpenHelper(context, "mps_tracker.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, created INTEGER NOT NULL, body TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun insert(created: Long, body: String) =
        writableDatabase.execSQL("INSERT INTO events (created, body) VALUES (?, ?)", arrayOf<Any>(created, body))

    fun deleteCreatedBefore(time: Long) = writableDatabase.execSQL("DELETE FROM events WHERE created < ?", arrayOf<Any>(time))

    /** Deletes all but the [max] newest events. */
    fun keepNewest(max: Int) = writableDatabase.execSQL(
        "DELETE FROM events WHERE id NOT IN (SELECT id FROM events ORDER BY id DESC LIMIT ?)", arrayOf<Any>(max)
    )

    fun count(): Int = readableDatabase.rawQuery("SELECT COUNT(*) FROM events", null).use { it.moveToFirst(); it.getInt(0) }

    /** The [limit] oldest events as (id, body). */
    fun oldest(limit: Int): List<Pair<Long, String>> =
        readableDatabase.rawQuery("SELECT id, body FROM events ORDER BY id LIMIT ?", arrayOf(limit.toString())).use {
            buildList { while (it.moveToNext()) add(it.getLong(0) to it.getString(1)) }
        }

    fun deleteUpTo(id: Long) = writableDatabase.execSQL("DELETE FROM events WHERE id <= ?", arrayOf<Any>(id))
}
