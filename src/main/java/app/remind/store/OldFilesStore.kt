package app.remind.store

import net.galvivik.helper.lib.downloads.database.Database

/** Registered next to NewFilesStore for the delete-old-files reminder, which counts files on disk. */
class OldFilesStore(private val database: Database)
