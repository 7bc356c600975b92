package org.galtalin.client1.di

import android.app.Application
import appsettings.AppSettingsProvider
import navigation.Router
import org.galtalin.app_start.impl.di.AppStartModule
import org.galtalin.balance.data.datasources.CurrencyLocalDataSource
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.data.repositories.CurrencyRepositoryImpl
import org.galtalin.balance.domain.usecase.UpdateBalanceUseCase
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisRepositoryImpl
import org.galtalin.themeswitch.impl.data.ThemeStorage
import org.galtalin.themeswitch.impl.data.ThemeSwitchDataSource
import prefs.PreferenceStore
import stubs.analytics.AnalyticsService
import stubs.appstart.StartBackend
import stubs.balance.BalanceBackend
import stubs.push.PushService
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import network.ServiceHolder
import network.StubServiceGenerator
import onexuserstub.ProfileBackendStub
import onexuserstub.SessionBackendStub
import org.galtalin.onexuser.data.profile.ProfileRepositoryImpl
import org.galtalin.onexuser.data.profile.ProfileStorage
import org.galtalin.onexuser.data.repositories.TokenRepositoryImpl
import org.galtalin.onexuser.data.token.TokenDataSource
import org.galtalin.onexuser.data.token.TokenService
import org.galtalin.onexuser.domain.profile.ProfileInteractor
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase
import org.galtalin.onexuser.domain.usecases.token.GetTokenUseCaseImpl
import org.galtalin.onexuser.domain.usecases.token.TokenUseCase
import preferences.PreferencesManager

/** The app's object graph: the shared singletons that the screens take their dependencies from. */
class AppComponent(val application: Application) {
    val router by lazy { Router() }
    val balanceBackend by lazy { BalanceBackend(sessionBackend) }
    val balanceRepository by lazy { BalanceRepositoryImpl({ tokenDataSource.getToken().ifEmpty { throw UnauthorizedException() } }, balanceBackend) }
    val updateBalanceUseCase by lazy { UpdateBalanceUseCase(balanceRepository) }
    val currencyLocalDataSource by lazy { CurrencyLocalDataSource() }
    val currencyRepository by lazy { CurrencyRepositoryImpl(currencyLocalDataSource) }
    val startBackend by lazy { StartBackend() }
    val analyticsService by lazy { AnalyticsService() }
    val pushService by lazy { PushService() }
    val prophylaxisRepository by lazy { ProphylaxisRepositoryImpl(startBackend) }
    val appStartModule by lazy { AppStartModule(this) }
    val themeStorage by lazy { ThemeStorage(PreferenceStore(application, "theme")) }
    val themeSwitchDataSource by lazy { ThemeSwitchDataSource(application, themeStorage) }
    val internetConnectionProvider by lazy { InternetConnectionProvider(application) }
    val sessionBackend by lazy { SessionBackendStub() }
    val profileBackend by lazy { ProfileBackendStub(sessionBackend) }
    val serviceHolder by lazy { ServiceHolder(StubServiceGenerator(listOf(sessionBackend, profileBackend))) }
    val appSettingsProvider by lazy { AppSettingsProvider(application) }
    val preferencesManager by lazy { PreferencesManager(application) }
    val tokenDataSource by lazy { TokenDataSource() }
    val tokenRepository by lazy { TokenRepositoryImpl(tokenDataSource, serviceHolder.serviceGenerator.getService(TokenService::class)) }
    val getTokenUseCase by lazy { GetTokenUseCaseImpl(tokenRepository) }
    val tokenUseCase by lazy { TokenUseCase(tokenRepository) }
    val profileStorage by lazy { ProfileStorage() }
    val profileRepository by lazy {
        ProfileRepositoryImpl(serviceHolder, appSettingsProvider, getTokenUseCase, profileStorage, preferencesManager)
    }
    val profileInteractor by lazy { ProfileInteractor(profileRepository) }
    val getProfileUseCase by lazy { GetProfileUseCase(profileRepository) }
}
