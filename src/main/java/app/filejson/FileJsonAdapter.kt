/*
 * Parses a JSON object into a FileEntry, taking the filename as text and the contents as Base64
 * bytes. It can also forward an event by calling onEvent on a Callback.
 */
package app.filejson

import android.util.Base64
import android.util.JsonReader
import app.callbacks.Callback

class FileJsonAdapter() : Reader<FileEntry>, Invoker {

    // The arguments are not kept.
    constructor(eventInfo: Callback.EventInfo, error: Exception) : this()

    /**
     * Keys may come in any order. Unknown keys are skipped. Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    override fun read(reader: JsonReader): FileEntry {
        var filename: String? = null
        var contents: ByteArray? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "filename" -> filename = reader.nextString() ?: throw NullPointerException("Null filename")
                "contents" -> contents = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                    ?: throw NullPointerException("Null contents")
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Collects every absent field into one message, so an empty object fails with "Missing
        // required properties: filename contents".
        var missing = if (filename == null) " filename" else ""
        if (contents == null) {
            missing += " contents"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }

        return FileEntry(
            filename = filename!!,
            contents = contents!!,
        )
    }

    /**
     * Throws ClassCastException unless o is a Callback.
     */
    override fun invoke(o: Any?) {
        (o as Callback).onEvent()
    }
}
