/*
 * A Koin factory that builds a fresh SharingPresenter on each request from three resolved
 * dependencies and a caller-supplied Bundle.
 */
package app.sharing

import android.os.Bundle
import net.galvivik.helper.feature.sharing.SharingPresenter
import org.koin.dsl.module

val sharingModule = module {
    factory { (args: Bundle) -> SharingPresenter(get(), get(), get(), args) }
}
