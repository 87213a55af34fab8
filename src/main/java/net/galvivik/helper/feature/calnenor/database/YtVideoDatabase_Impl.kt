/*
 * Builds the SQLite open helper of YtVideoDatabase through RoomOpenHelper. On a new file it
 * creates the `videos` table and Room's master table holding IDENTITY. On each open it stores the
 * database, starts invalidation tracking and runs the user callbacks. It checks the existing
 * `videos` table against the expected columns. One DAO instance is created lazily against this
 * database, and `clearAllTables` empties the table and then compacts the file.
 */
package net.galvivik.helper.feature.calnenor.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** Room's generated database (written by hand): one table, `videos`. */
class YtVideoDatabase_Impl : YtVideoDatabase() {
    /**
     * Created on first `videoDao()` call, then shared by all callers.
     */
    private val _videoDao: YtVideoDaoImpl by lazy { YtVideoDaoImpl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
            .callback(RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
                // Destructive migration drops the table and then notifies the registered
                // callbacks.
                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `videos`")
                    mCallbacks?.forEach { it.onDestructiveMigration(db) }
                }
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    // Composite key: a video id appears at most once per collection, but may recur
                    // under other collections.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`collection_url` TEXT NOT NULL, `video_id` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`collection_url`, `video_id`))")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // Storing the identity row lets Room compare, on later opens, the file's
                    // schema hash with IDENTITY.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY')")
                }
                override fun onCreate(db: SupportSQLiteDatabase) {
                    mCallbacks?.forEach { it.onCreate(db) }
                }
                override fun onOpen(db: SupportSQLiteDatabase) {
                    // The open database is kept on RoomDatabase and invalidation tracking starts
                    // on it before the user callbacks see it.
                    mDatabase = db
                    internalInitInvalidationTracker(db)
                    mCallbacks?.forEach { it.onOpen(db) }
                }
                override fun onPreMigrate(db: SupportSQLiteDatabase) {}
                override fun onPostMigrate(db: SupportSQLiteDatabase) {}
                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    val columns = HashMap<String, TableInfo.Column>(3)
                    // Primary key positions 1 and 2 follow `PRIMARY KEY(collection_url,
                    // video_id)`. A position of 0 marks title as outside the key.
                    columns["collection_url"] = TableInfo.Column("collection_url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                    columns["video_id"] = TableInfo.Column("video_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                    columns["title"] = TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    // No foreign keys or indices are expected, matching the CREATE TABLE above.
                    val expected = TableInfo("videos", columns, HashSet(0), HashSet(0))
                    val existing = TableInfo.read(db, "videos")
                    // Any difference in name, type, nullability or key position fails validation
                    // with both tables shown.
                    return if (expected == existing) RoomOpenHelper.ValidationResult(true, null)
                    else RoomOpenHelper.ValidationResult(false, "videos(YtVideoEntity).\n Expected:\n$expected\n Found:\n$existing")
                }
            }, IDENTITY, "6c0f1f4a0c1e4d7b9e2a3b5c8d9e0f12"))
            .build())

    /**
     * No shadow tables or views. Only `videos` is tracked for changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap(0), HashMap(0), "videos")

    override fun clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread()
        val db = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `videos`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The full WAL checkpoint and VACUUM run after the transaction ends. VACUUM cannot run
            // inside a transaction, so it is skipped when one is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }

    override fun videoDao(): YtVideoDao = _videoDao

    private companion object {
        const val IDENTITY = "3e8d5c1b7a9f4e2d8c6b0a1f2e3d4c5b"
    }
}
