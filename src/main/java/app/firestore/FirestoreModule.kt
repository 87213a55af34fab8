package app.firestore

import checks.Checks
import com.google.firebase.firestore.FirebaseFirestore
import components.ComponentHub
import definitions.BeanDefinition
import definitions.DefinitionKind
import injection.ModuleFactory
import instances.DefinitionHolder
import qualifiers.QualifierFactory
import store.FirestoreComponent

object FirestoreModule {

    val module = ModuleFactory.module { module ->
        val definition = BeanDefinition(
            QualifierFactory.rootScope,
            FirebaseFirestore::class,
            null,
            { _, _ ->
                val component = ComponentHub.defaultInstance().get(FirestoreComponent::class.java)
                // Checked before the synchronized block because the component itself is the lock
                // object.
                Checks.checkPresent(component, "Firestore component is not present.")
                // One shared instance per database name, created on first use
                synchronized(component) {
                    // Lookup and store run under one lock, so concurrent resolutions cannot create
                    // two instances.
                    var firestore = component.instances["(default)"] as FirebaseFirestore?
                    if (firestore == null) {
                        firestore = FirebaseFirestore.b(
                            component.context,
                            component.app,
                            component.authProvider,
                            component.appCheckProvider,
                            component.metadataProvider
                        )
                        // The definition is a factory, so this cache is what makes later
                        // resolutions return the same instance.
                        component.instances["(default)"] = firestore
                    }
                    firestore
                }
            },
            DefinitionKind.Factory
        )
        module.register(DefinitionHolder(definition))
    }
}
