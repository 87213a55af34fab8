// Stand-in for Firebase Storage (not served by any registry): an in-memory bucket of objects kept by
// path, with the uploads and reads the app makes. Tasks are the real play-services tasks, completed
// at once.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseStorage private constructor() {
    internal val objects = HashMap<String, ByteArray>()

    fun getReference(location: String): StorageReference = StorageReference(this, location.trim('/'))

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {

    /**
     * Completes at once with no value; Firebase's putBytes returns an UploadTask whose result is a
     * task snapshot.
     */
    fun putBytes(bytes: ByteArray): Task<Void> {
        synchronized(storage) { storage.objects[path] = bytes.copyOf() }
        return Tasks.forResult(null)
    }

    // Like Firebase, a read fails when the object is missing or larger than the caller allows.
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> {
        val bytes = synchronized(storage) { storage.objects[path] }
            ?: return Tasks.forException(StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND))
        if (bytes.size > maxDownloadSizeBytes) {
            return Tasks.forException(StorageException("the maximum allowed buffer size was exceeded.", StorageException.ERROR_UNKNOWN))
        }
        return Tasks.forResult(bytes.copyOf())
    }
}

class StorageException(message: String, val errorCode: Int) : Exception(message) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}
