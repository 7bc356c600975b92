/*
 * Builds the Popular screen's view models from the app component, and creating the module points
 * FirebaseEventLogger's logEvent at the component's analytics. viewModel registers push with the
 * push token, else the session token, else "device", so two empty tokens give "device". It also
 * drops the nav-bar values already in the replay cache at call time, so only later events arrive.
 * aggregatorViewModel builds rules, balances, favorites and intents once and shares them between
 * the dashboard and classic delegate factories.
 */
package org.galtalin.popular.impl.di

import cyberanalytics.CyberAnalyticsUseCase
import eventlogger.FirebaseEventLogger
import kotlinx.coroutines.flow.drop
import org.galtalin.aggregator.impl.core.domain.usecases.CategoriesUseCase
import org.galtalin.aggregator.impl.core.presentation.FavoritesUseCase
import org.galtalin.aggregator.impl.promo.presentation.IntentProvider
import org.galtalin.aggregator.popular.classic.impl.presentation.delegates.PopularClassicAggregatorDelegate
import org.galtalin.aggregator.popular.dashboard.impl.presentation.PopularAggregatorSources
import org.galtalin.aggregator.popular.dashboard.impl.presentation.PopularAggregatorViewModel
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularAggregatorDelegate
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularBalances
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularGameRules
import org.galtalin.client1.di.AppComponent
import org.galtalin.popular.impl.presentation.popular_screen.PopularScreensProvider
import org.galtalin.popular.impl.presentation.popular_screen.PopularViewModel
import org.galtalin.popular.impl.presentation.popular_screen.RegistrationConfig
import org.galtalin.popular.impl.presentation.popular_screen.RegistrationUseCase
import org.galtalin.popular.impl.presentation.popular_screen.TwoFactorChangeUseCase
import org.galtalin.popular.impl.presentation.popular_screen.UserConfig

/** The Popular screen's part of the object graph. */
class PopularModule(private val component: AppComponent) {
    /**
     * A getter, so each use reads the token anew, and the sign-in checks below test whether it is
     * empty.
     */
    private val token get() = component.tokenDataSource.getToken()

    init {
        // A global assignment, so the last module created decides where events go.
        FirebaseEventLogger.logEvent = component.analytics::logEvent
    }

    /** The product registers with bonuses; the Popular screen's aggregator tab is the casino, not the virtual games. */
    fun viewModel() = PopularViewModel(
        component.router,
        component.feedModule.pushSettings.pushPermissionSettings(),
        { pushToken -> component.pushService.register(pushToken.ifEmpty { token.ifEmpty { "device" } }) },
        RegistrationUseCase(component.aggregatorModule.promoService::registrationBonuses),
        UserConfig(RegistrationConfig(isBonusEnabled = true)),
        TwoFactorChangeUseCase({ component.getProfileUseCase(it) }, { token.isNotEmpty() }),
        PopularScreensProvider(),
        CyberAnalyticsUseCase(component.analytics::logEvent),
        isVirtualTab = false,
        component.navBarRouter.stateHolder.flow.let { flow -> flow.drop(flow.replayCache.size) },
    )

    /**
     * The classic flag and both delegate factories go to the view model, and each factory builds
     * its delegate for the scope it is given.
     */
    fun aggregatorViewModel(classic: Boolean): PopularAggregatorViewModel {
        val aggregator = component.aggregatorModule
        // One rules object and one balances object serve whichever delegate is built.
        val rules = PopularGameRules(aggregator.api, aggregator.balances) { token.isNotEmpty() }
        val balances = PopularBalances(aggregator.balances)
        // The lambda reads the current token on each call.
        val favorites = FavoritesUseCase(aggregator.api) { token }
        val intents = IntentProvider(component.application)
        val connection = component.internetConnectionProvider
        return PopularAggregatorViewModel(
            classic,
            PopularAggregatorSources(
                aggregator.api, aggregator.promoService, CategoriesUseCase(component.topBackend), { component.appSettingsProvider.getLanguage() }, aggregator.balances,
            ),
            { scope -> PopularAggregatorDelegate(component.application, component.router, scope, rules, balances, aggregator.featureToggles, connection, favorites, intents) },
            { scope -> PopularClassicAggregatorDelegate(component.router, scope, rules, balances, aggregator.featureToggles, connection, favorites, intents) },
        )
    }
}
