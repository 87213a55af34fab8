/*
 * Registers a Koin factory that builds a fresh SocialIconIdsProvider for every IdsProvider
 * request.
 */
package provider

import ids.IdsProvider
import org.koin.dsl.module

public object ProviderModule {

    public val module = module {
        factory<IdsProvider> {
            SocialIconIdsProvider()
        }
    }
}
