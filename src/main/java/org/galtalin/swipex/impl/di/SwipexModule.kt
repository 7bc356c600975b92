/*
 * Builds each part of the swipe feature lazily from the app component: the backend, the repository
 * over its own "swipex" preferences file, the filter-loading and bet-settings scenarios, and the
 * onboarding view model. Each property is created on first use and then reused. The filter
 * scenario's token source calls token() every time it runs, whatever force flag it is given. The
 * onboarding view model is wired with a balance lookup, cards chosen by the device locale, and a
 * bet-sum text from the bet-settings scenario.
 */
package org.galtalin.swipex.impl.di

import android.content.Context
import betsum.BetSumInfo
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.balance.domain.usecase.currencies.CurrencyUseCase
import org.galtalin.client1.di.AppComponent
import org.galtalin.swipex.impl.data.SwipexRepositoryImpl
import org.galtalin.swipex.impl.domain.scenario.*
import org.galtalin.swipex.impl.presentation.onboarding.*
import org.galtalin.ui_core.utils.flows.EventFlow
import resourcesimpl.ResourceManagerImpl
import stubs.swipex.SwipexBackendStub

class SwipexModule(private val component: AppComponent) {
    val backend by lazy { SwipexBackendStub(component.sessionBackend, component.seed) }
    val repository by lazy {
        SwipexRepositoryImpl(SwipexRepositoryImpl.Storage(component.gson, component.application.getSharedPreferences("swipex", Context.MODE_PRIVATE)))
    }
    val loadFiltersScenario by lazy { LoadAllFilterSportsAndChampsScenario(repository, { UserToken(token()) }, backend::getSportsWithChamps) }
    private val balances by lazy { SwipexBalances(component.balanceRepository) }
    val betSettingsScenario by lazy { GetSwipexBetSettingsScenario(balances, CurrencyUseCase(component.currencyRepository)) }

    suspend fun token(): String = component.tokenDataSource.getToken()

    internal fun onboardingViewModel(context: Context): SwipeXOnboardingViewModel {
        // Takes the first locale in the app's configuration; the card use case gets it as
        // Locale.toString, such as en_US.
        val locale = context.resources.configuration.locales[0]
        return SwipeXOnboardingViewModel(
            stage = MutableStateFlow(null),
            resourceManager = ResourceManagerImpl(context),
            events = EventFlow(),
            getThemeUseCase = component.themeStorage,
            scenarioUseCase = { id ->
                val all = component.balanceRepository.balancesFlow.value
                (all.firstOrNull { it.id == id } ?: all.firstOrNull())?.let { OnboardingBalance(it.money, it.currencySymbol) } ?: OnboardingBalance(0.0, "")
            },
            getOnboardingCardsUseCase = GetOnboardingCardsUseCase(SwipeXOnboardingRepository(context, component.gson)) { locale.toString() },
            getMarketUseCase = backend::market,
            testRepository = component.appStartModule.testSectionRepository,
            remoteConfig = lazy { SwipeXOnboardingConfig(marketParamsEnabled = true) },
            getGroupNameUseCase = backend::groupName,
            settings = locale,
            betSumInfo = {
                val sum = runCatching { betSettingsScenario(balances.getDefaultBalance().id) }.getOrNull()
                BetSumInfo("Bet sum", "Each swipe right bets this sum", sum?.toString().orEmpty())
            },
        )
    }
}
