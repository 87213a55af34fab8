package net.calnovan

import android.util.Log
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.ResponseBody
import org.koin.core.parameter.ParametersHolder
import retrofit2.Converter

/**
 * Headless Logging Utility
 * Logs under the FIAM.Headless tag
 */
class HeadlessLog : Converter<ResponseBody, Any> {
    /** Parses the response body as a Byte */
    override fun convert(value: ResponseBody): Any {
        // Throws NumberFormatException unless the body is a whole number from -128 to 127.
        return value.string().toByte()
    }

    companion object {
        val instance = HeadlessLog()

        /** Logs an info message when the tag allows it */
        fun logInfo(message: String) {
            if (Log.isLoggable("FIAM.Headless", Log.INFO)) {
                Log.i("FIAM.Headless", message)
            }
        }

        /** Logs debug information for headless operations */
        fun logDebug(message: String) {
            if (Log.isLoggable("FIAM.Headless", Log.DEBUG)) {
                Log.d("FIAM.Headless", message)
            }
        }

        /** Logs headless operation warnings */
        fun logWarning(message: String) {
            // Unlike info and debug, warnings are written without checking isLoggable.
            Log.w("FIAM.Headless", message)
        }

        /** Hash of the descriptor's name, its type parameters and its elements' names and kinds */
        @OptIn(ExperimentalSerializationApi::class)
        fun SerialDescriptor.hashTypeSignature(typeParams: Array<SerialDescriptor>): Int {
            // Element descriptors' serial names and kinds are hashed, not the element names; with
            // no elements both element hashes stay 1.
            val nameHash = serialName.hashCode() * 31 + typeParams.contentHashCode()
            var elementNamesHash = 1
            for (index in 0 until elementsCount) {
                // Order matters: swapping two elements changes the hash because each step
                // multiplies by 31.
                elementNamesHash = elementNamesHash * 31 + getElementDescriptor(index).serialName.hashCode()
            }
            var elementKindsHash = 1
            for (index in 0 until elementsCount) {
                elementKindsHash = elementKindsHash * 31 + getElementDescriptor(index).kind.hashCode()
            }
            return (nameHash * 31 + elementNamesHash) * 31 + elementKindsHash
        }

        fun wrapArgs(vararg args: Any?): ParametersHolder {
            return ParametersHolder(args.toMutableList())
        }
    }
}
