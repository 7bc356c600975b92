/*
 * Builds the settings tabs view model, wiring each of its use cases as a lambda over AppComponent
 * services. Each call creates a fresh GetBalanceScenario and resource manager; only the QR scanner
 * is kept per module.
 */
package org.galtalin.client1.di

import geo.GetGeoRegionUseCase
import language.SendLanguageUseCase
import navigation.PaymentNavigator
import org.galtalin.balance.domain.scenarious.GetBalanceScenario
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.main_menu.impl.presentation.common.MenuScreensProvider
import org.galtalin.settings.impl.presentation.frgments.tabs.*
import primarybalance.GetPrimaryBalanceUseCase
import qrscreens.QrScreenFactory
import resourcesimpl.ResourceManagerImpl
import shareapp.ShareAppUseCase
import stubs.qrscanner.QrScannerStub

class SettingsModule(private val component: AppComponent) {
    val qrScanner by lazy { QrScannerStub() }

    /**
     * with(component) lets the lambdas below use AppComponent members unqualified; each lambda
     * reads its value when invoked, e.g. the signed-in check tests the stored token at that
     * moment.
     */
    fun viewModel() = with(component) {
        // This one instance backs the view model, the primary-balance use case (called with false)
        // and one of the refresh scenarios.
        val balance = GetBalanceScenario(balanceRepository)
        val testSection = appStartModule.testSectionRepository
        // The geo region falls back to an empty string when the geo IP or its country code is
        // null, and the "TEST_SECTION" flag reads false when it was never stored.
        SettingsTabsViewModel(
            SettingsTabsStateHolder(),
            ShareAppUseCase { shareAppUseCase() },
            GetGeoRegionUseCase { geoIpRepository.geoIp.value?.countryCode.orEmpty() },
            GeoResourceProvider { testSection.getServerType().toString() },
            GetConfigFlagUseCase { testSection.dataSource.preferenceStore.sharedPreferences().getBoolean("TEST_SECTION", false) },
            balance,
            ResourceManagerImpl(application),
            GetPrimaryBalanceUseCase { balance(false) },
            router,
            QrScreenFactory(),
            SendLanguageUseCase { profileBackend.sendLanguage(tokenDataSource.getToken(), appSettingsProvider.getLanguage()) },
            SettingsTabsDependencies(
                application,
                PaymentNavigator(::blockPaymentNavigator),
                SettingsNavigatorProvider(MenuScreensProvider(rulesNavigator, projectId)),
                { remoteConfigUseCase().menuSettings.authenticatorEnabled },
                { quickBetSettings.enabled.value },
                { tokenDataSource.getToken().isNotEmpty() },
                { getProfileUseCase(it) },
                RefreshScenario { balance(it) },
                RefreshScenario { currentDomainScenario.getFullDomain(secure = true) },
                { balanceRepository.refresh(BalanceRefreshType.NOW, false) },
            ),
        )
    }
}
