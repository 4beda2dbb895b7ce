/*
 * Declares the Room database over the entity tables and exposes one abstract DAO accessor per
 * area, which Room implements. Columns that Room cannot store directly go through Converters:
 * dates become epoch milliseconds, and block, add-on and group lists become JSON strings.
 * getInstance builds the database on first use and returns the same object afterwards, as long as
 * the application context is unchanged.
 */
package at.apa.pdfwlclient.data.local.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import app.issue.dao.ArticleDao
import app.issue.dao.AudioProgress
import app.issue.dao.BookmarkDao
import app.issue.dao.DeviceDao
import app.issue.dao.DownloadDao
import app.issue.dao.DownloadInfoEntry
import app.issue.dao.EditionDao
import app.issue.dao.IssueDao
import app.issue.dao.PageDao
import app.issue.dao.ProgressDao
import app.issue.dao.RegionDao
import app.issue.dao.SectionDao
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Bookmark
import at.apa.pdfwlclient.data.model.issue.DorlaNorGroup
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import java.util.Date
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The app's database: downloaded issues, bookmarks, downloads, device data and audio progress. */
@Database(
    entities = [
        Issue::class, SubIssue::class, Page::class, Section::class, NewsItem::class, Bookmark::class,
        Device::class, Region::class, ClientUpdateInfo::class, DownloadInfoEntry::class, AudioProgress::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * These converters apply to every entity and DAO here, so any Date or list field of these types is
 * stored the same way. With schema version 1, a change to an entity needs a version bump and a
 * migration, or Room refuses to open an existing file.
 */
@TypeConverters(MpsRoomDb.Converters::class)
abstract class MpsRoomDb : RoomDatabase() {
    abstract fun issueDao(): IssueDao
    abstract fun editionDao(): EditionDao
    abstract fun pageDao(): PageDao
    abstract fun sectionDao(): SectionDao
    abstract fun articleDao(): ArticleDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun deviceDao(): DeviceDao
    abstract fun regionDao(): RegionDao
    abstract fun downloadDao(): DownloadDao
    abstract fun audioProgressDao(): ProgressDao

    /** Dates as milliseconds; block, add-on and tile lists as JSON. */
    class Converters {
        /**
         * Unknown keys are skipped on decoding, so stored JSON with fields these classes lack
         * still reads instead of throwing.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Null maps to null in both directions. For example, a Date 1000 ms after the epoch is
         * stored as 1000.
         */
        @TypeConverter fun fromDate(date: Date?): Long? = date?.time
        @TypeConverter fun toDate(millis: Long?): Date? = millis?.let { Date(it) }
        /**
         * The parameters are non-null, so these converters serve only non-null columns. An empty
         * list is stored as the text [].
         */
        @TypeConverter fun fromBlocks(list: List<Block>): String = json.encodeToString(list)
        /**
         * Malformed text makes decodeFromString throw, which fails the read of that row.
         */
        @TypeConverter fun toBlocks(text: String): List<Block> = json.decodeFromString(text)
        @TypeConverter fun fromAddOns(list: List<AddOn>): String = json.encodeToString(list)
        @TypeConverter fun toAddOns(text: String): List<AddOn> = json.decodeFromString(text)
        /**
         * Tile groups use the same scheme, with each group's DorlaNorItem list nested in the same
         * JSON.
         */
        @TypeConverter fun fromGroups(list: List<DorlaNorGroup>): String = json.encodeToString(list)
        @TypeConverter fun toGroups(text: String): List<DorlaNorGroup> = json.decodeFromString(text)
    }

    companion object {
        /**
         * Written only inside getInstance's synchronized block, together with instanceContext.
         */
        @Volatile
        private var instance: MpsRoomDb? = null
        /**
         * Remembers which application context built instance. A different one causes a rebuild.
         */
        private var instanceContext: Context? = null

        /** The one database of the running application. */
        fun getInstance(context: Context): MpsRoomDb = synchronized(this) {
            // Using the application context means an Activity passed in is not kept by the
            // database, and calls from any component of the process compare equal below.
            val app = context.applicationContext
            // The cached database is reused only when it was built for this same context object;
            // otherwise a new one is built and replaces it.
            instance?.takeIf { instanceContext === app }
                ?: Room.databaseBuilder(app, MpsRoomDb::class.java, "mps.db").build().also {
                    // Both fields are set together under the lock, so the cached instance and the
                    // context check always match.
                    instance = it
                    instanceContext = app
                }
        }
    }
}
