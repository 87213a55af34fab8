// Stand-in for Firebase Firestore (not served by any registry): an in-memory store of collections
// of documents, with the queries the app runs (all documents, equality filter, ordering by a
// field). Tasks are the real play-services tasks, completed at once.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    internal val collections = HashMap<String, MutableMap<String, MutableMap<String, Any?>>>()
    private var nextId = 0

    fun collection(path: String): CollectionReference = CollectionReference(this, path)

    internal fun documents(path: String) = synchronized(this) { collections.getOrPut(path) { LinkedHashMap() } }

    /**
     * IDs here are "doc" plus a counter that runs across all collections, unlike Firestore's
     * random 20-character auto-IDs.
     */
    internal fun newId(): String = synchronized(this) { "doc${nextId++}" }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: String? = null,
) {
    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, path, filters + (field to value), order)

    fun orderBy(field: String): Query = Query(firestore, path, filters, field)

    fun get(): Task<QuerySnapshot> {
        // Ordering compares each value as text, so 10 sorts before 9, unlike Firestore, which
        // orders numbers by their value.
        val docs = synchronized(firestore) {
            firestore.documents(path).entries
                .filter { (_, data) -> filters.all { (field, value) -> data[field] == value } }
                // Like Firestore, ordering by a field leaves out documents that lack it.
                .filter { (_, data) -> order == null || data.containsKey(order) }
                .sortedWith(compareBy { (_, data) -> order?.let { data[it]?.toString() } })
                .map { (id, data) -> QueryDocumentSnapshot(id, HashMap(data)) }
        }
        return Tasks.forResult(QuerySnapshot(docs))
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val id = firestore.newId()
        synchronized(firestore) { firestore.documents(path)[id] = HashMap(data) }
        return Tasks.forResult(DocumentReference(firestore, path, id))
    }

    fun document(id: String): DocumentReference = DocumentReference(firestore, path, id)
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    val id: String,
) {
    fun update(data: Map<String, Any?>): Task<Void> = synchronized(firestore) {
        val doc = firestore.documents(path)[id]
            ?: return Tasks.forException(FirebaseFirestoreException("No document to update: $path/$id"))
        doc.putAll(data)
        Tasks.forResult(null)
    }
}

open class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>) {
    fun get(field: String): Any? = data[field]
}

class QueryDocumentSnapshot internal constructor(id: String, data: Map<String, Any?>) : DocumentSnapshot(id, data)

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val isEmpty: Boolean get() = documents.isEmpty()

    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}

class FirebaseFirestoreException(message: String) : Exception(message)
