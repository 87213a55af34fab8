/*
 * Reads one remote switch with a single Firestore query, so the flow emits exactly one value and
 * then completes; later changes in Firestore are not seen, and any failure of the query turns into
 * false.
 */
package featureflags

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

enum class Feature { PAYWALL_TRIAL, ENTRANCE_OFFER }

/**
 * The remote feature switches: Firestore's "features" documents, by "name", with "enabled".
 * A switch that is absent or can't be read is off.
 */
class FeatureFlags(private val firestore: FirebaseFirestore) {

    fun observeFlag(feature: Feature): Flow<Boolean> = flow {
        val snapshot = firestore.collection("features").whereEqualTo("name", feature.name).get().await()
        // Only a stored Boolean true counts, so a string or a missing field reads as false; when
        // several documents share a name, the first one returned decides.
        emit(snapshot.documents.firstOrNull()?.get("enabled") == true)
    }.catch { emit(false) }
}
