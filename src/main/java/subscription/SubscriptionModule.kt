/*
 * Koin module that wires the subscription feature. Retrofit services and repositories are singles
 * shared by every caller. Status repositories, use cases and presenters are factories, built anew
 * on each request. Two of the presenters also take a runtime parameter passed with parametersOf.
 */
package subscription

import account.SubscriptionActivatedUseCase
import api.GeoService
import api.PaymentService
import app.startup.DialogProvider
import app.startup.StartingDialogs
import app.subscription.SubscriptionDialogProvider
import app.subscription.SubscriptionStartingStates
import billing.PurchaseUseCase
import billing.TrialStatus
import domain.SubscriptionRepository
import dl.AuthInteractor
import entrance.GetStateTimerBannerUseCase
import net.galvivik.helper.feature.subscription.presentation.auth.another.SignInEmailPresenter
import net.galvivik.helper.feature.subscription.presentation.auth.google.SignInPresenter
import entrance.IsEntranceOfferUseCase
import entrance.IsFirstLaunchTimerBannerUseCase
import entrance.IsNeedShowEntranceOfferUseCase
import entrance.SetStateTimerBannerUseCase
import featureflags.FeatureFlags
import net.galvivik.helper.feature.subscription.presentation.experiments.entrance.EntranceOfferPresenter
import net.galvivik.helper.feature.subscription.presentation.disableads.DisableAdsPresenter
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentPresenter
import net.galvivik.helper.feature.subscription.presentation.payment.dialogs.SuccessSubscribedPresenter
import net.galvivik.helper.feature.subscription.presentation.prices.SubscriptionPricesPresenter
import org.koin.dsl.bind
import org.koin.dsl.module
import repository.AdsStatusRepository
import repository.PaywallTypeRepository
import repository.ProStatusRepository
import retrofit2.Retrofit

/** The subscription: its back ends, the status and its checks, the paywalls and payment screens. */
val subscriptionModule = module {
    // Both API services are created from the one Retrofit instance in the graph.
    single { get<Retrofit>().create(PaymentService::class.java) }
    single { get<Retrofit>().create(GeoService::class.java) }
    // Also bound to SubscriptionRepository, so both types resolve to this one instance.
    single { SubscriptionRepositoryImpl(get(), get(), get()) } bind SubscriptionRepository::class
    single { GeoRepositoryImpl(get(), get()) }
    // Each get builds a new repository.
    factory { ProStatusRepository(get()) }
    factory { AdsStatusRepository(get()) }
    factory { PaywallTypeRepository(get()) }
    factory { FeatureFlags(get()) }
    factory { PurchaseUseCase(get()) }
    factory { TrialStatus(get()) }
    factory { SubscriptionActivatedUseCase(get()) }
    // Registered under the DialogProvider type, so callers request it through that interface.
    factory<DialogProvider> { SubscriptionDialogProvider(get(), get()) }
    factory<StartingDialogs.States> { SubscriptionStartingStates(get()) }

    // params.get() takes the first parametersOf value and uses it as the second constructor
    // argument.
    factory { params -> SubscriptionPricesPresenter(get(), params.get(), get(), get(), get(), get(), get()) }
    // Here the runtime parameter is the ninth and last constructor argument.
    factory { params -> PaymentPresenter(get(), get(), get(), get(), get(), get(), get(), get(), params.get()) }
    factory { SuccessSubscribedPresenter(get(), get()) }
    factory { DisableAdsPresenter(get()) }

    // Use cases and presenter for the entrance offer and its timer banner.
    factory { IsNeedShowEntranceOfferUseCase(get(), get()) }
    factory { SetStateTimerBannerUseCase(get()) }
    factory { GetStateTimerBannerUseCase(get()) }
    factory { IsFirstLaunchTimerBannerUseCase(get()) }
    factory { IsEntranceOfferUseCase(get()) }
    factory { EntranceOfferPresenter(get(), get()) }

    // Sign-in by Google and by e-mail.
    factory { AuthInteractor(get(), get()) }
    factory { SignInPresenter(get(), get(), get()) }
    factory { SignInEmailPresenter(get(), get(), get()) }
}
