package org.galtalin.client1.di

import analytics.AnalyticsStub
import android.app.Application
import appsettings.AppSettingsProvider
import appsettings.TokenProvider
import backend.MainBackendStub
import currentdomain.GetCurrentDomainScenario
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import logitems.ScreenValueLogItem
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
import org.galtalin.app_update.impl.presentation.whats_new.Href
import org.galtalin.app_update.impl.presentation.whats_new.Rule
import org.galtalin.app_update.impl.presentation.whats_new.RulesInteractor
import org.galtalin.core.data.GamesRepositoryImpl
import org.galtalin.core.di.GamesCoreComponent
import org.galtalin.core.domain.FatmanAnalytics
import org.galtalin.core.domain.GameAnalytics
import org.galtalin.client1.features.main.AnalyticsLogger
import org.galtalin.client1.features.main.ClientConfig
import org.galtalin.client1.features.main.ClientSettings
import org.galtalin.client1.features.main.EventBus
import org.galtalin.client1.features.main.FinSecurity
import org.galtalin.client1.features.main.NavBarRouter
import org.galtalin.client1.providers.DailyTasksNotificationProviderImpl
import org.galtalin.consultantchat.data.repositories.ChatRepositoryImpl
import org.galtalin.consultantchat.domain.scenarious.ConsultantChatScenario
import org.galtalin.fatmananalytics.impl.logger.AndroidDependencies
import org.galtalin.fatmananalytics.impl.logger.ClockSettings
import org.galtalin.fatmananalytics.impl.logger.ContextHolder
import org.galtalin.fatmananalytics.impl.logger.FatmanLogProvider
import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl
import org.galtalin.fatmananalytics.impl.logger.PreferenceStore as SessionPreferenceStore
import org.galtalin.fatmananalytics.impl.logger.PreferencesHolder
import org.galtalin.fatmananalytics.impl.logger.SessionRepository
import org.galtalin.fatmananalytics.impl.logger.SessionUseCase
import org.galtalin.fatmananalytics.impl.logger.usersessiontime.data.UserSessionTimeRepositoryImpl
import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl
import org.galtalin.messages.data.repositories.MessagesRemoteDataSource
import org.galtalin.messages.data.repositories.MessagesRepositoryImpl
import org.galtalin.messages.data.repositories.UnreadMessagesCounter
import org.galtalin.onexuser.data.profile.ProfileRepositoryImpl
import org.galtalin.onexuser.data.profile.ProfileStorage
import org.galtalin.onexuser.data.repositories.TokenRepositoryImpl
import org.galtalin.onexuser.data.token.TokenDataSource
import org.galtalin.onexuser.data.token.TokenService
import org.galtalin.onexuser.domain.profile.ProfileInteractor
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase
import org.galtalin.onexuser.domain.usecases.token.GetTokenUseCaseImpl
import org.galtalin.onexuser.domain.usecases.token.TokenUseCase
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCaseImpl
import org.galtalin.rules.impl.data.RulesRepositoryImpl
import org.galtalin.rules.impl.domain.scenarios.GetRulesScenarioImpl
import org.galtalin.rules.impl.presentation.RulesNavigatorImpl
import org.galtalin.share_app.impl.data.repositories.ShareAppRepositoryImpl
import org.galtalin.share_app.impl.domain.ShareAppUseCase
import preferences.PreferencesManager
import stubs.games.GamesBackend
import stubs.callback.CallbackBackendStub
import stubs.consultantchat.ConsultantChatBackendStub
import stubs.messages.MessagesBackendStub
import stubs.remoteconfig.RemoteConfigStub
import stubs.rules.RulesBackendStub
import stubs.share_app.ShareAppBackendStub
import xf.ChatSessionSource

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
    val appScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    val backend by lazy { MainBackendStub() }
    val analytics by lazy { AnalyticsStub() }
    val navBarRouter by lazy { NavBarRouter() }
    val eventBus by lazy { EventBus() }
    val finSecurity by lazy { FinSecurity() }
    val isCalling by lazy { MutableStateFlow(false) }
    val clientSettings by lazy { ClientSettings(clientId = 1L, showAll = true, config = ClientConfig(isDemo = false)) }
    val dailyTasksNotificationProvider by lazy { DailyTasksNotificationProviderImpl(application) }
    val sessionPreferences by lazy { PreferencesHolder(SessionPreferenceStore(application, "user_session")) }
    val lastInactivityPreferences by lazy { PreferencesHolder(SessionPreferenceStore(application, "user_inactivity")) }
    val userSessionTimeRepository by lazy { UserSessionTimeRepositoryImpl(sessionPreferences, lastInactivityPreferences) }
    val fatmanLogger by lazy {
        FatmanLoggerImpl(
            scope = appScope,
            logProvider = FatmanLogProvider(analytics),
            clockSettings = ClockSettings(enabled = true),
            clock = { System.currentTimeMillis() },
            androidDependencies = AndroidDependencies(ContextHolder(application)),
            sessionUseCase = SessionUseCase(SessionRepository(sessionPreferences)),
            timeProvider = { System.currentTimeMillis() },
        )
    }
    val analyticsLogger by lazy {
        AnalyticsLogger { screenName, event, param -> fatmanLogger.log(screenName, event, setOf(ScreenValueLogItem(param))) }
    }
    val gamesBackend by lazy { GamesBackend() }
    val gamesRepository by lazy { GamesRepositoryImpl(gamesBackend, { tokenDataSource.getToken().ifEmpty { null } }, { appSettingsProvider.getLanguage() }, countryId = 1) }
    val gamesCore by lazy {
        GamesCoreComponent(
            application, balanceRepository, gamesRepository, router, rulesNavigator,
            GameAnalytics(analytics::logEvent), FatmanAnalytics(analyticsLogger::log),
        )
    }
    val projectId = 152
    val userTokenProvider by lazy { TokenProvider { getTokenUseCase.getToken() } }
    val connectionState by lazy { MutableStateFlow(true) }
    val remoteConfigStub by lazy { RemoteConfigStub() }
    val remoteConfigUseCase by lazy { GetRemoteConfigUseCaseImpl { remoteConfigStub.config } }
    val messagesBackend by lazy { MessagesBackendStub(sessionBackend) }
    val messagesRepository by lazy {
        MessagesRepositoryImpl(MessagesRemoteDataSource(messagesBackend), userTokenProvider, { appSettingsProvider.getLanguage() }, UnreadMessagesCounter())
    }
    val rulesBackend by lazy { RulesBackendStub() }
    val rulesRepository by lazy { RulesRepositoryImpl { rulesBackend } }
    val rulesNavigator by lazy { RulesNavigatorImpl() }
    val getRulesScenario by lazy { GetRulesScenarioImpl { rulesBackend.currency(it) } }
    val testSectionRepository by lazy { appStartModule.testSectionRepository }
    val shareAppBackend by lazy { ShareAppBackendStub(sessionBackend) }
    val shareAppUseCase by lazy { ShareAppUseCase(ShareAppRepositoryImpl({ shareAppBackend }, userTokenProvider)) }
    val currentDomainScenario by lazy { GetCurrentDomainScenario { shareAppBackend.domain } }
    val whatsNewRulesInteractor by lazy {
        RulesInteractor { id ->
            rulesRepository.getRules(appSettingsProvider.getLanguage(), id).extractValue()
                .map { Rule(it.header.orEmpty(), it.rulePoint.orEmpty(), Href(link = it.url.orEmpty(), deeplink = "")) }
        }
    }
    val callbackThemesRepository by lazy { CallbackBackendStub() }
    val consultantChatBackend by lazy { ConsultantChatBackendStub() }
    val consultantChatScenario by lazy {
        ConsultantChatScenario({ tokenDataSource.getToken().isNotEmpty() }, ChatRepositoryImpl(consultantChatBackend), ChatSessionSource("session-1"))
    }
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
