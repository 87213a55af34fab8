package app.firestore

import com.google.firebase.firestore.FirebaseFirestore

object FirestoreModule {

    // The default database's one shared instance.
    val module = org.koin.dsl.module {
        factory { FirebaseFirestore.getInstance() }
    }
}
