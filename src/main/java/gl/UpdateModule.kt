/*
 * Each factory gives a new instance per injection, while remote config is one shared instance. The
 * presenter takes five injected dependencies plus a Bundle that the caller passes as a parameter.
 */
package gl

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.galvivik.helper.feature.update.domain.CheckUpdateUseCase
import net.galvivik.helper.feature.update.presentation.UpdatePresenter
import org.koin.dsl.module
import permissions.PermissionsManager
import updatedomain.AppUpdater
import updatedomain.DownloadUseCase

/** The update screen: its presenter, the update permissions, the update download and the version check. */
val updateModule = module {
    factory { params -> UpdatePresenter(get(), get(), get(), get(), get(), params.get<android.os.Bundle>()) }
    factory { PermissionsManager() }
    factory { AppUpdater(get(), get()) }
    factory { DownloadUseCase(get()) }
    factory { CheckUpdateUseCase(get()) }
    single { FirebaseRemoteConfig.getInstance() }
}
