/*
 * Room database type that exposes the DAO for stored download records.
 */
package net.galvivik.helper.lib.downloads.database

import androidx.room.RoomDatabase
import app.download2.DownloadDao

abstract class Database : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
}
