/*
 * Room's implementation of Database, holding a single downloads table. createOpenHelper connects
 * the configured SQLite factory to a RoomOpenHelper. Its delegate creates the table, records the
 * identity hash, checks on open that the real table matches the expected columns, and forwards
 * lifecycle events to registered callbacks. The invalidation tracker watches downloads so
 * observers learn of changes. The DAO is built lazily and shared. clearAllTables empties the table
 * and then reclaims file space.
 */
package net.galvivik.helper.lib.downloads.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.DBUtil.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.download2.DownloadDao
import app.download2.DownloadDaoImpl

class Database_Impl : Database() {
    /**
     * Built on the first downloadDao call and reused after that, so every caller shares one DAO
     * bound to this database.
     */
    private val _downloadDao: DownloadDaoImpl by lazy {
        DownloadDaoImpl(this)
    }

    /**
     * The two strings after the delegate are the identity hashes that RoomOpenHelper compares with
     * the row in room_master_table when it opens the database.
     */
    override fun createOpenHelper(config : DatabaseConfiguration) : SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
            .callback(RoomOpenHelper(config, object : RoomOpenHelper.Delegate(12) {
                // Drops the only table, then notifies each registered callback; mCallbacks may be
                // null when none were added, so the null check is required.
                public override fun dropAllTables(db : SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `downloads`")
                    val _callbacks : List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) _callbacks.forEach { _callback -> _callback.onDestructiveMigration(db) }
                }
                // Runs on a fresh database. The column list must stay identical to the one
                // onValidateSchema expects, or every later open fails validation.
                public override fun createAllTables(db : SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`status` TEXT NOT NULL, `downloaded_size` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `remaining_time` INTEGER NOT NULL, `url` TEXT NOT NULL, `additional_url` TEXT NOT NULL, `domain` TEXT NOT NULL, `name` TEXT NOT NULL, `extension` TEXT NOT NULL, `action_after` TEXT NOT NULL, `file_path` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // INSERT OR REPLACE on a fixed id keeps exactly one hash row. Its value must
                    // match the hash given to RoomOpenHelper, or opening the database throws.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aca66bf6a266f207d6133df4c2a8df5f')")
                }
                // Called after the tables are created, so callbacks see the finished schema.
                public override fun onCreate(db : SupportSQLiteDatabase) {
                    val _callbacks : List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) _callbacks.forEach { _callback -> _callback.onCreate(db) }
                }
                // Stores the handle first so later database work goes through it, then sets up the
                // invalidation tracker on it, and only after that tells the callbacks.
                public override fun onOpen(db : SupportSQLiteDatabase) {
                    mDatabase = db
                    internalInitInvalidationTracker(db)
                    val _callbacks : List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) _callbacks.forEach { _callback -> _callback.onOpen(db) }
                }
                // Before migrations run, removes Room's full-text-search sync triggers; the
                // post-migrate hook below does nothing.
                public override fun onPreMigrate(db : SupportSQLiteDatabase) {
                    dropFtsSyncTriggers(db)
                }
                public override fun onPostMigrate(db : SupportSQLiteDatabase) {
                }
                // Builds the expected description of downloads and compares it with the real
                // table. Each Column gives name, SQL type, not-null flag, primary-key position (0
                // means not part of the key) and no default value.
                public override fun onValidateSchema(db : SupportSQLiteDatabase) : RoomOpenHelper.ValidationResult {
                    val _columnsDownloads : HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
                    _columnsDownloads.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("downloaded_size", TableInfo.Column("downloaded_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("total_size", TableInfo.Column("total_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("remaining_time", TableInfo.Column("remaining_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("additional_url", TableInfo.Column("additional_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("domain", TableInfo.Column("domain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("extension", TableInfo.Column("extension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("action_after", TableInfo.Column("action_after", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsDownloads.put("file_path", TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // _id is the only key column, at position 1.
                    _columnsDownloads.put("_id",
                        TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    // No foreign keys or indices are expected for this table.
                    val _foreignKeysDownloads : HashSet<TableInfo.ForeignKey> =
                        HashSet<TableInfo.ForeignKey>(0)
                    val _indicesDownloads : HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                    val _infoDownloads : TableInfo = TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads)
                    // Reads what SQLite actually holds, so a column with a different type,
                    // nullability or key position causes a mismatch.
                    val _existingDownloads : TableInfo = TableInfo.read(db, "downloads")
                    // On a mismatch, returns failure with the expected and found descriptions side
                    // by side, which RoomOpenHelper turns into an error with this message.
                    if (!_infoDownloads.equals(_existingDownloads)) return RoomOpenHelper.ValidationResult(false, """
                             |downloads(net.galvivik.helper.lib.downloads.database.DownloadEntity).
                             | Expected:
                             |""".trimMargin() + _infoDownloads + """

                             | Found:
                             |""".trimMargin() + _existingDownloads)
                    // A null message is enough on success; it is used only when validation fails.
                    return RoomOpenHelper.ValidationResult(true, null)
                }
            }, "aca66bf6a266f207d6133df4c2a8df5f", "2b4b3fa7c24ed9feb598362b0a4a3caa"))
        .build())

    /**
     * No auto-migration specs are needed, and getAutoMigrations returns none, so version changes
     * depend only on what the configuration supplies.
     */
    override fun getRequiredAutoMigrationSpecs() : Set<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()

    /**
     * Only downloads is tracked, with no FTS shadow tables and no views, so observers react only
     * to changes in that table.
     */
    override protected fun createInvalidationTracker() : InvalidationTracker {
        val _shadowTablesMap : HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables : HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads")
    }

    override fun clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and VACUUM all block.
        super.assertNotMainThread()
        val _db : SupportSQLiteDatabase = super.getOpenHelper().writableDatabase
        try {
            // The delete goes through Room's transaction so the invalidation tracker learns that
            // downloads changed.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `downloads`")
            super.setTransactionSuccessful()
        } finally {
            // Cleanup runs even if the delete throws: the transaction ends, and is rolled back if
            // it was not marked successful, and the write-ahead log is checkpointed into the main
            // file.
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite rejects VACUUM inside a transaction, so it runs only when no caller's
            // transaction is still open.
            if (!_db.inTransaction()) _db.execSQL("VACUUM")
        }
    }

    /**
     * Returns an empty list, matching the empty spec set above.
     */
    override fun getAutoMigrations(autoMigrationSpecs : Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>) : List<Migration> =
        emptyList<Migration>()

    /**
     * Returns the lazily built DAO; the first call constructs it.
     */
    override fun downloadDao() : DownloadDao = _downloadDao

    /**
     * Declares that DownloadDao needs no type converters, which fits a table of only TEXT and
     * INTEGER columns.
     */
    override fun getRequiredTypeConverters() : Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap : HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(DownloadDao::class.java, emptyList<Class<*>>())
        return _typeConvertersMap
    }
}
