/*
 * Registers the bridge's objects in a Koin module. The asset server, API, cookie manager and
 * channel holder are singletons, while the use cases are built again on every lookup. The module
 * is applied by invoking an instance on it. Some module must also provide a Retrofit instance,
 * because SavefromApi is created from get<Retrofit>().
 */
package content.bridge

import android.webkit.CookieManager
import content.usecases.GetInfoFromChannelUseCase
import io.flutter.plugin.common.BinaryMessenger
import net.galvivik.helper.lib.content.usecases.GetInfoFromInstagramUseCase
import net.galvivik.helper.lib.content.usecases.GetInfoFromYoutubeUseCase
import net.galvivik.helper.lib.content.usecases.ParseFromSavefromUseCase
import org.koin.core.module.Module
import retrofit2.Retrofit

class ContentModule(
   private val binaryMessenger: BinaryMessenger
): Function1<Module, Unit> {
   override fun invoke(m: Module) {
      m.single<AssetServer> { AssetServer() }
      m.single<SavefromApi> { get<Retrofit>().create(SavefromApi::class.java) }
      m.single<CookieManager> { CookieManager.getInstance() }
      m.single<ContentChannelHolder> { ContentChannelHolder(binaryMessenger) }
      // Koin resolves each get() by type from this container when the use case is created.
      m.factory<GetInfoFromYoutubeUseCase> { GetInfoFromYoutubeUseCase(get(), get()) }
      m.factory { api.ContentApi(get()) }
      m.factory<GetInfoFromInstagramUseCase> { GetInfoFromInstagramUseCase(get()) }
      m.factory<GetInfoFromChannelUseCase> { GetInfoFromChannelUseCase(get()) }
      m.factory<ParseFromSavefromUseCase> { ParseFromSavefromUseCase() }
   }
}
