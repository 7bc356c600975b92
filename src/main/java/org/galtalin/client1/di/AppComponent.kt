/*
 * Builds the app's shared objects as lazy properties of one AppComponent owned by App. Each lazy
 * value is made on first read and then reused, so properties may refer to ones declared further
 * down; for example, backend reads sessionBackend and tokenDataSource. Token-dependent parts
 * receive lambdas over tokenDataSource rather than the token itself, so each call sees the current
 * token, and an empty token counts as a guest. Functions such as logoutDialogViewModel or
 * authHistoryViewModel build a new view model on every call from these shared parts. Feature
 * modules receive the component itself and take what they need from it.
 */
package org.galtalin.client1.di

import stubs.analytics.AnalyticsStub
import stubs.camera.CameraDeviceStub
import stubs.referral.ReferralBackendStub
import stubs.results.ResultsBackendStub
import android.app.Application
import org.galtalin.services.advertising.impl.data.repositories.AdvertisingRepositoryImpl
import org.galtalin.services.advertising.impl.data.repositories.DeviceIdProvider
import org.galtalin.services.advertising.impl.data.repositories.FallbackIdProvider
import org.galtalin.services.mobile_services.impl.data.datasources.GmsServiceDataSource
import org.galtalin.services.mobile_services.impl.data.datasources.HuaweiServiceDataSource
import org.galtalin.services.mobile_services.impl.data.datasources.HuaweiSmsDataSource
import org.galtalin.services.mobile_services.impl.data.repository.PushTokenDataSource
import org.galtalin.services.mobile_services.impl.data.repository.PushTokenRepositoryImpl
import org.galtalin.services.mobile_services.impl.data.repository.PushTokenUseCase
import org.galtalin.services.mobile_services.impl.presentation.handlers.MessagingServiceHandler
import org.galtalin.services.mobile_services.impl.presentation.handlers.NotificationProvider
import org.galtalin.services.mobile_services.impl.presentation.handlers.ProphylaxisFeature
import appsettings.ApplicationSettingsDataSource
import org.galtalin.client1.geo.impl.data.local.CountriesDao
import org.galtalin.client1.geo.impl.data.local.CountryLocalDataSource
import org.galtalin.client1.geo.impl.data.repository.CountryCache
import org.galtalin.client1.geo.impl.data.repository.CountryInfoRepositoryImpl
import org.galtalin.client1.geo.impl.data.repository.GeoIpRepository
import org.galtalin.client1.geo.impl.data.repository.GeoServiceModule
import org.galtalin.client1.geo.impl.data.repository.GeoSettings
import org.galtalin.client1.geo.impl.domain.GeoIpUpdateExecutorImpl
import org.galtalin.client1.geo.impl.domain.scenario.GetRegistrationChoiceItemsByTypeScenarioImplInvoke1
import org.galtalin.client1.geo.impl.domain.usecase.GeoIpUseCases
import org.galtalin.client1.geo.impl.domain.usecase.GetCountriesUseCase
import org.galtalin.client1.geo.impl.domain.usecase.GetGeoCountriesUseCase
import org.galtalin.client1.providers.BalanceFeature
import org.galtalin.client1.providers.FeatureOneXGamesManagerImpl
import org.galtalin.client1.providers.LocalTimeDiffWorkerProviderImpl
import org.galtalin.client1.providers.navigator.BlockPaymentNavigatorImpl
import org.galtalin.client1.util.FileUtilsProviderImpl
import org.galtalin.verification.status.impl.domain.scenario.BlockPayInScenario
import org.galtalin.verification.status.impl.domain.scenario.BlockPayOutScenario
import language.LanguageProvider
import resources.R
import routing.InternalRouter
import stubs.geo.GeoBackendStub
import stubs.time.ServerClockStub
import stubs.verification.VerificationBackendStub
import timediff.TimeDiffDataSource
import timediff.TimeDiffProvider
import com.google.gson.Gson
import encryption.ConfigKeyProvider
import encryption.EncryptedStore
import stubs.backend.MainBackendStub
import stubs.envelope.EnvelopeBackendStub
import envelope.remote.EnvelopeRequestService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import logitems.ScreenValueLogItem
import navigation.PaymentNavigator
import navigation.Router
import org.galtalin.client1.features.main.AnalyticsLogger
import org.galtalin.client1.features.main.AuthenticatorPermissionsUseCase
import org.galtalin.client1.features.main.MainMessagesRepository
import org.galtalin.client1.features.main.RemoteFavoritesScenario
import org.galtalin.client1.features.main.ClientConfig
import org.galtalin.client1.features.main.ClientSettings
import org.galtalin.client1.features.main.EventBus
import org.galtalin.client1.features.main.FinSecurity
import org.galtalin.client1.features.main.NavBarRouter
import org.galtalin.client1.providers.DailyTasksNotificationProviderImpl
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
import org.galtalin.app_start.impl.di.AppStartModule
import org.galtalin.sportgame.advanced.impl.di.SportGameModule
import org.galtalin.balance.data.datasources.CurrencyLocalDataSource
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.data.repositories.CurrencyRepositoryImpl
import org.galtalin.balance.domain.usecase.UpdateBalanceUseCase
import org.galtalin.onexcore.domain.models.ServerEndpointType
import org.galtalin.core.data.GamesRepositoryImpl
import org.galtalin.core.di.GamesCoreComponent
import org.galtalin.core.domain.FatmanAnalytics
import org.galtalin.core.domain.GameAnalytics
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.remoteconfig.data.repository.ConfigStorage
import org.galtalin.remoteconfig.data.repository.RemoteConfigRepositoryImpl
import org.galtalin.remoteconfig.data.repository.RemoteConfigDataSource
import org.galtalin.remoteconfig.data.repository.SettingsProvider
import org.galtalin.remoteconfig.data.repository.SettingsStore
import stubs.remoteconfig.ConfigServerStub
import stubs.proxy.ProxyCheckBackendStub
import stubs.balance.BalanceBackend
import org.galtalin.feature.balance_management.impl.data.TransactionsRepository
import appsettings.AppSettingsProvider
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisRepositoryImpl
import org.galtalin.themeswitch.impl.data.ThemeStorage
import org.galtalin.themeswitch.impl.data.ThemeSwitchDataSource
import prefs.PreferenceStore
import org.galtalin.logout.impl.presentation.LogoutDialogViewModel
import org.galtalin.personal.impl.presentation.countries.CountryChoiceViewModel
import host.HostHolder
import org.galtalin.authenticator.impl.ui.fragments.onboarding.OnboardingViewModel
import org.galtalin.personal.impl.data.repositories.DocumentsRepository
import org.galtalin.personal.impl.domain.usecase.SaveLoginUseCase
import org.galtalin.personal.impl.presentation.change_login.ChangeLoginViewModel
import org.galtalin.login.impl.presentation.auth_login.AuthLoginViewModel
import org.galtalin.lock.impl.presentation.fragments.EndSessionDialogViewModel
import org.galtalin.auth_history.impl.data.repositories.AuthHistoryRepositoryImpl
import org.galtalin.auth_history.impl.presentation.fragments.AuthHistoryViewModel
import org.galtalin.security.impl.data.repositories.SecurityRepositoryImpl
import org.galtalin.security.impl.domain.usecases.ExitAllSessionsUseCase
import org.galtalin.security.impl.domain.usecases.ExitSessionUseCase
import i90.GetAuthHistoryUseCaseImpl
import nq2.FatmanScreenLoggerImpl
import resourcesimpl.ResourceManagerImpl
import stubs.appstart.StartBackend
import stubs.push.PushService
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
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import appsettings.TokenProvider
import currentdomain.GetCurrentDomainScenario
import datasource.BonusAgreementsLocalDataSource
import datasource.BonusAgreementsRemoteDataSource
import org.galtalin.bonus_agreements.impl.data.repositories.BonusAgreementsRepositoryImpl
import org.galtalin.bonus_agreements.impl.domain.scenarios.GetBonusAgreementsScenario
import stubs.bonus_agreements.BonusAgreementsBackendStub
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import menumodel.MenuItemType
import menusections.MenuSectionDataSource
import menusections.MenuSectionRepositoryImpl
import menusections.SaveSelectedSectionUseCase
import org.galtalin.main_menu.impl.data.MenuFatmanLogger
import org.galtalin.main_menu.impl.data.MenuGamesAnalytics
import org.galtalin.main_menu.impl.data.RecentGamesRepository
import org.galtalin.main_menu.impl.domain.usecases.AuthenticatorUseCase
import org.galtalin.main_menu.impl.domain.usecases.GetMenuItemsUseCase
import org.galtalin.main_menu.impl.domain.usecases.MenuDomainDependenciesImpl
import org.galtalin.main_menu.impl.presentation.common.MenuDependencies
import org.galtalin.main_menu.impl.presentation.common.MenuOnboarding
import org.galtalin.main_menu.impl.presentation.common.MenuScreensProvider
import stubs.games.GamesBackend
import org.galtalin.app_update.impl.presentation.whats_new.Href
import org.galtalin.app_update.impl.presentation.whats_new.Rule
import org.galtalin.app_update.impl.presentation.whats_new.RulesInteractor
import org.galtalin.consultantchat.data.datasources.ConsultantChatWSDataSource
import org.galtalin.consultantchat.data.datasources.DownloadFileLocalDataSource
import org.galtalin.consultantchat.data.repositories.ChatRepositoryImpl
import org.galtalin.consultantchat.domain.scenarious.ConsultantChatScenario
import org.galtalin.messages.data.repositories.MessagesRemoteDataSource
import org.galtalin.messages.data.repositories.MessagesRepositoryImpl
import org.galtalin.messages.data.repositories.UnreadMessagesCounter
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCaseImpl
import org.galtalin.rules.impl.data.RulesRepositoryImpl
import org.galtalin.rules.impl.domain.scenarios.CurrencyModel
import org.galtalin.rules.impl.domain.scenarios.GetRulesScenarioImpl
import org.galtalin.balance.domain.usecase.currencies.CurrencyUseCase
import org.galtalin.rules.impl.presentation.RulesNavigatorImpl
import org.galtalin.share_app.impl.data.repositories.ShareAppRepositoryImpl
import org.galtalin.share_app.impl.domain.ShareAppUseCase
import stubs.callback.CallbackBackendStub
import stubs.consultantchat.ConsultantChatBackendStub
import stubs.messages.MessagesBackendStub
import stubs.rules.RulesBackendStub
import stubs.share_app.ShareAppBackendStub
import org.galtalin.feed.di.FeedModule
import stubs.feed.FeedBackendStub
import xf.ChatSessionSource
import org.galtalin.top.dynamic.impl.domain.TopContentScenario
import stubs.top.TopBackendStub
import org.galtalin.statistic.common.di.StatisticModule
import stubs.statistic.StatisticBackendStub
import stubs.aggregator.AggregatorBackendStub
import org.galtalin.aggregator.di.AggregatorModule
import org.galtalin.popular.impl.di.PopularModule
import org.galtalin.betting.core.di.BettingModule
import stubs.broadcasting.BroadcastBackendStub
import org.galtalin.game_broadcasting.impl.di.GameBroadcastingModule
import stubs.background_video.BackgroundMediaStub
import org.galtalin.background_video.impl.di.BackgroundVideoModule
import org.galtalin.cyber.game.universal.impl.di.CyberUniversalModule
import stubs.cyber.UniversalGameBackendStub
import org.galtalin.playersduel.impl.presentation.screen.playersduel.QuickBetSettings
import org.galtalin.search.impl.presentation.xgames.SearchQueryUseCase
import org.galtalin.swipex.impl.di.SwipexModule
import org.galtalin.cyber.section.impl.di.CyberSectionModule
import org.galtalin.toto_bet.tirage.data.repository.TotoBetRemoteDataSource
import org.galtalin.toto_bet.tirage.data.repository.TotoBetTirageRepositoryImpl
import stubs.playersduel.PlayersDuelBackendStub
import stubs.search.SearchBackendStub
import stubs.toto.TotoBackendStub
import stubs.seed.Seed
import org.galtalin.cyber.section.impl.di.CyberChampsModule

/** The app's object graph: the shared singletons that the screens take their dependencies from. */
class AppComponent(val application: Application) {
    /**
     * A single Router instance, so every screen and module built from this component navigates
     * through the same one.
     */
    val router by lazy { Router() }
    /**
     * One Seed is shared by the backends below that take it, such as startBackend, resultsBackend
     * and searchBackend, so they all build from the same instance.
     */
    val seed by lazy { Seed() }
    /**
     * Modules like this receive the whole component and pick their dependencies from it, and like
     * every lazy property here they are created only when first read.
     */
    val betHistory by lazy { BetHistoryModule(this) }
    /**
     * SupervisorJob keeps a failing child from cancelling the scope or its siblings, and
     * Dispatchers.Main starts launched work on the main thread; nothing here cancels this scope,
     * so it lives as long as the component.
     */
    val appScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    /**
     * The token is handed over as a lambda, so each call reads the value currently in
     * tokenDataSource rather than the one present at creation.
     */
    val backend by lazy { MainBackendStub(sessionBackend) { tokenDataSource.getToken() } }
    val mainMessagesRepository by lazy { MainMessagesRepository(messagesRepository) }
    /**
     * Favourites and authenticator permissions both go through this same backend instance.
     */
    val remoteFavoritesScenario by lazy { RemoteFavoritesScenario(backend) }
    val authenticatorPermissions by lazy { AuthenticatorPermissionsUseCase(backend) }
    val analytics by lazy { AnalyticsStub() }
    val cameraDevice by lazy { CameraDeviceStub() }
    /**
     * A mutable flow, so the widget settings can change while the widget runs; it starts with
     * favourites on and the live filter off.
     */
    val widgetConfig by lazy { MutableStateFlow(org.galtalin.widget.impl.presentation.top.line.WidgetConfig(isWidgetFavoritesEnabled = true, isWidgetLiveFilterEnabled = false)) }
    /**
     * The favourites are passed as a lambda over resultsBackend, so each call reads them afresh.
     */
    private val widgetGames by lazy { org.galtalin.widget.impl.presentation.top.line.TopLiveGamesScenario(topBackend) { resultsBackend.favorites() } }
    /**
     * The prophylaxis flow is mapped so that a ProphylaxisFail becomes an active period with its
     * start and end, and any other value becomes inactive; the last lambda reports authorization
     * as a non-empty token.
     */
    val topLineWidget by lazy {
        org.galtalin.widget.impl.presentation.top.line.BaseTopLineServiceDelegate(
            appScope,
            widgetGames,
            widgetConfig,
            org.galtalin.widget.impl.presentation.top.line.WidgetAnalytics(analyticsutils.PromoAnalyticsLogger(analytics)),
            widgetfatman.WidgetFatmanAnalytics(widgetfatman.WidgetFatmanLogger(fatmanLogger)),
            prophylaxisRepository.observe().map { if (it is prophylaxis.ProphylaxisFail) prophylaxis.ProphylaxisActive(it.start, it.end) else prophylaxis.ProphylaxisInactive },
            tokenDataSource.tokens,
        ) { tokenDataSource.getToken().isNotEmpty() }
    }
    val favoritesWidget by lazy {
        org.galtalin.widget.impl.presentation.favorites.AppWidgetFavoritesDelegate(appScope, {
            // A guest gets a UserAuthException before any games are loaded.
            if (tokenDataSource.getToken().isEmpty()) throw org.galtalin.onexcore.data.errors.UserAuthException("Sign in to see the favourites")
            // Takes the first emission of the games and keeps those whose ids are among the
            // results backend's favourites, so games 1, 2 and 3 with favourites {2} give only game
            // 2.
            widgetGames.getGames(false, true, false).first().filter { it.id in resultsBackend.favorites() }
        }, analytics::logError)
    }
    /**
     * Built over the same session, profile and balance backend instances that the rest of the
     * component uses.
     */
    val referralBackend by lazy { ReferralBackendStub(sessionBackend, profileBackend, balanceBackend) }
    val navBarRouter by lazy { NavBarRouter() }
    val eventBus by lazy { EventBus() }
    val finSecurity by lazy { FinSecurity() }
    val isCalling by lazy { MutableStateFlow(false) }
    val clientSettings by lazy { ClientSettings(clientId = 1L, showAll = true, config = ClientConfig(isDemo = false)) }
    val dailyTasksNotificationProvider by lazy { DailyTasksNotificationProviderImpl(application) }
    /**
     * Two separate preference files keep session data apart from last-inactivity data; both feed
     * UserSessionTimeRepositoryImpl, which App hands to the lifecycle callbacks.
     */
    val sessionPreferences by lazy { PreferencesHolder(SessionPreferenceStore(application, "user_session")) }
    val lastInactivityPreferences by lazy { PreferencesHolder(SessionPreferenceStore(application, "user_inactivity")) }
    val userSessionTimeRepository by lazy { UserSessionTimeRepositoryImpl(sessionPreferences, lastInactivityPreferences) }
    /**
     * Both clock and timeProvider read the system clock in milliseconds.
     */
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
        // Wraps each param in a one-element set of ScreenValueLogItem before passing it to the
        // fatman logger.
        AnalyticsLogger { screenName, event, param -> fatmanLogger.log(screenName, event, setOf(ScreenValueLogItem(param))) }
    }
    val envelopeBackend by lazy { EnvelopeBackendStub() }
    /**
     * The lambda returns the one envelopeBackend instance on each call.
     */
    val envelopeSender by lazy { EnvelopeRequestService { envelopeBackend } }
    val proxyCheckService by lazy { ProxyCheckBackendStub() }
    val proxyCheckUrl = "https://check.example.org/proxy/check"
    val gson by lazy { Gson() }
    /**
     * This one encrypted store is shared by the config server, the settings store and the
     * repository, so all of them use the same key set.
     */
    val configEncryptedStore by lazy { EncryptedStore(gson, ConfigKeyProvider(mapOf(ServerEndpointType.MAIN to "main-config-key!"))) }
    val configServer by lazy { ConfigServerStub(configEncryptedStore, gson) }
    /**
     * Settings, config files kept under filesDir and remote data all go through
     * configEncryptedStore and the one Gson instance.
     */
    val remoteConfigRepository by lazy {
        RemoteConfigRepositoryImpl(
            settingsStore = SettingsStore(application, configEncryptedStore),
            settingsProvider = SettingsProvider("remote_config"),
            configStorage = ConfigStorage(application.filesDir, gson),
            remoteDataSource = RemoteConfigDataSource(configServer),
            encryptedStore = configEncryptedStore,
            gson = gson,
        )
    }
    val balanceBackend by lazy { BalanceBackend(sessionBackend) }
    /**
     * The token lambda throws UnauthorizedException when the token is empty, instead of returning
     * it.
     */
    val balanceRepository by lazy { BalanceRepositoryImpl({ tokenDataSource.getToken().ifEmpty { throw UnauthorizedException() } }, balanceBackend) }
    val clientConfigRepository by lazy { clientconfig.ClientConfigRepositoryImpl(clientconfig.ClientConfigDataSource(appScope)) }
    val themeAutoSwitching by lazy {
        // Uses the same "theme" preference file name as themeStorage and is given themeStorage's
        // current value.
        org.galtalin.feature.office.test_section.impl.data.clientconfig.datasource.ThemeAutoSwitchingDataSource(PreferenceStore(application, "theme"), themeStorage.current)
    }
    val pickerUseCase by lazy { org.galtalin.picker.impl.domain.usecases.PickerUseCase() }
    val authenticatorRepository by lazy {
        org.galtalin.authenticator.impl.data.repositories.AuthenticatorRepositoryImpl(org.galtalin.authenticator.impl.data.repositories.PushDataSource())
    }
    /**
     * Unlike balanceRepository, the token lambda here returns an empty token as is.
     */
    val transactionsRepository by lazy { TransactionsRepository(balanceBackend) { tokenDataSource.getToken() } }
    val updateBalanceUseCase by lazy { UpdateBalanceUseCase(balanceRepository) }
    val currencyLocalDataSource by lazy { CurrencyLocalDataSource() }
    val currencyRepository by lazy { CurrencyRepositoryImpl(currencyLocalDataSource) }
    val startBackend by lazy { StartBackend(seed) }
    val pushService by lazy { PushService() }
    /**
     * Prophylaxis state comes from startBackend and feeds both the top-line widget and push
     * handling.
     */
    val prophylaxisRepository by lazy { ProphylaxisRepositoryImpl(startBackend) }
    /**
     * Besides its own uses, this module supplies the test section repository that the geo IP
     * update executor reads.
     */
    val appStartModule by lazy { AppStartModule(this) }
    val sportGameModule by lazy { SportGameModule(this) }
    val bettingModule by lazy { BettingModule(this) }
    val specialEventModule by lazy { org.galtalin.special_event.impl.di.SpecialEventModule(this) }
    val resultsBackend by lazy { ResultsBackendStub(seed) }
    /**
     * themeSwitchDataSource and themeAutoSwitching are both built on this storage.
     */
    val themeStorage by lazy { ThemeStorage(PreferenceStore(application, "theme")) }
    val themeSwitchDataSource by lazy { ThemeSwitchDataSource(application, themeStorage) }
    /**
     * This session backend is shared by many other backends, which are all given the same
     * instance.
     */
    val sessionBackend by lazy { SessionBackendStub() }
    val profileBackend by lazy { ProfileBackendStub(sessionBackend) }
    /**
     * The service generator is built from the session and profile backends listed here, and
     * tokenRepository asks it for a TokenService.
     */
    val serviceHolder by lazy { ServiceHolder(StubServiceGenerator(listOf(sessionBackend, profileBackend))) }
    /**
     * Settings read the token through a lambda, so they see each later change.
     */
    val appSettingsProvider by lazy { AppSettingsProvider(application) { tokenDataSource.getToken() } }
    val preferencesManager by lazy { PreferencesManager(application) }
    val tokenDataSource by lazy { TokenDataSource() }
    /**
     * Works with the TokenService from the service holder and the same tokenDataSource that the
     * lambdas elsewhere read.
     */
    val tokenRepository by lazy { TokenRepositoryImpl(tokenDataSource, serviceHolder.serviceGenerator.getService(TokenService::class)) }
    val getTokenUseCase by lazy { GetTokenUseCaseImpl(tokenRepository) }
    val tokenUseCase by lazy { TokenUseCase(tokenRepository) }
    val profileStorage by lazy { ProfileStorage() }
    /**
     * The profile repository gets the token through getTokenUseCase rather than tokenDataSource
     * directly, together with settings, ProfileStorage and preferences.
     */
    val profileRepository by lazy {
        ProfileRepositoryImpl(serviceHolder, appSettingsProvider, getTokenUseCase, profileStorage, preferencesManager)
    }
    val profileInteractor by lazy { ProfileInteractor(profileRepository) }
    /**
     * profileInteractor and getProfileUseCase wrap the same profileRepository.
     */
    val getProfileUseCase by lazy { GetProfileUseCase(profileRepository) }
    val gamesBackend by lazy { GamesBackend() }
    /**
     * Guests are passed a null token instead of an empty one, and the language is read on each
     * call; the country id is fixed at 1.
     */
    val gamesRepository by lazy { GamesRepositoryImpl(gamesBackend, { tokenDataSource.getToken().ifEmpty { null } }, { appSettingsProvider.getLanguage() }, countryId = 1) }
    val gamesCore by lazy {
        // Hands the games core the shared balance, games repository, router and rules parts;
        // analytics and fatman logging go in as function references, and payment blocking goes
        // through blockPaymentNavigator.
        GamesCoreComponent(
            application, balanceRepository, gamesRepository, router, rulesNavigator, getRulesScenario,
            GameAnalytics(analytics::logEvent), FatmanAnalytics(analyticsLogger::log), PaymentNavigator(::blockPaymentNavigator),
        )
    }
    val geoBackend by lazy { GeoBackendStub() }
    /**
     * This one module is shared by the geo IP repository, country info and the country choice view
     * model.
     */
    val geoServiceModule by lazy { GeoServiceModule(geoBackend) }
    val geoIpRepository by lazy { GeoIpRepository(geoServiceModule) }
    /**
     * Times geo IP updates with the system clock in milliseconds.
     */
    val geoIpUpdateExecutor by lazy { GeoIpUpdateExecutorImpl(GeoIpUseCases(appStartModule.testSectionRepository, geoIpRepository)) { System.currentTimeMillis() } }
    val countryInfoRepository by lazy {
        // Countries come from a local database, the geo service and an in-memory CountryCache,
        // with settings tied to the app settings and geo IP.
        CountryInfoRepositoryImpl(
            CountryLocalDataSource(CountriesDao(application)),
            geoServiceModule,
            GeoSettings(appSettingsProvider, geoIpRepository),
            CountryCache(),
        )
    }
    val getRegistrationChoiceItemsByTypeScenario by lazy {
        // Registration choices combine the language with two country use cases over the same
        // countryInfoRepository.
        GetRegistrationChoiceItemsByTypeScenarioImplInvoke1(
            LanguageProvider(appSettingsProvider),
            GetCountriesUseCase(countryInfoRepository),
            GetGeoCountriesUseCase(countryInfoRepository),
        )
    }
    val oneXGamesManager by lazy { FeatureOneXGamesManagerImpl(BalanceFeature(balanceRepository)) }
    val serverClock by lazy { ServerClockStub() }
    val timeDiffProvider by lazy { TimeDiffProvider(TimeDiffDataSource()) }
    val localTimeDiffWorkerProvider by lazy { LocalTimeDiffWorkerProviderImpl(application, timeDiffProvider) }
    val verificationBackend by lazy { VerificationBackendStub() }
    /**
     * Builds a new navigator on each call. The two scenarios read the current pay-in and pay-out
     * block flags from the verification backend, and toInt keeps only the low 32 bits of the
     * balance id, so 4294967297 becomes route id 1.
     */
    fun blockPaymentNavigator(router: Router, balanceId: Long) = BlockPaymentNavigatorImpl(
        BlockPayInScenario { verificationBackend.payInBlocked },
        BlockPayOutScenario { verificationBackend.payOutBlocked },
        InternalRouter(router),
        screenArgs = R.string.payment_blocked,
        isOpened = false,
        routeId = balanceId.toInt(),
    )
    val fileUtilsProvider by lazy { FileUtilsProviderImpl(ApplicationSettingsDataSource(application), application) }
    val huaweiServiceDataSource by lazy { HuaweiServiceDataSource(application) }
    val gmsServiceDataSource by lazy { GmsServiceDataSource(application) }
    val advertisingRepository by lazy {
        // Gives the repository a device id provider, both mobile-services data sources and a
        // fallback provider.
        AdvertisingRepositoryImpl(DeviceIdProvider(application), huaweiServiceDataSource, gmsServiceDataSource, FallbackIdProvider())
    }
    /**
     * Push tokens can come from either mobile-services data source.
     */
    val pushTokenUseCase by lazy { PushTokenUseCase(PushTokenRepositoryImpl(gmsServiceDataSource, huaweiServiceDataSource, PushTokenDataSource())) }
    val messagingServiceHandler by lazy {
        // Push handling also consults prophylaxis through ProphylaxisFeature.
        MessagingServiceHandler(application, ProphylaxisFeature(prophylaxisRepository), NotificationProvider(application), pushTokenUseCase)
    }
    val huaweiSmsDataSource by lazy { HuaweiSmsDataSource(application) }
    val internetConnectionProvider by lazy { InternetConnectionProvider(application) }
    val projectId = 152
    /**
     * Unlike the lambdas over tokenDataSource, this provider reads the token through
     * getTokenUseCase.
     */
    val userTokenProvider by lazy { TokenProvider { getTokenUseCase.getToken() } }
    val remoteConfigUseCase by lazy { GetRemoteConfigUseCaseImpl(remoteConfigRepository) }
    val messagesBackend by lazy { MessagesBackendStub(sessionBackend) }
    val messagesRepository by lazy {
        // Messages read the language on each call and count unread items in their own
        // UnreadMessagesCounter.
        MessagesRepositoryImpl(MessagesRemoteDataSource(messagesBackend), userTokenProvider, { appSettingsProvider.getLanguage() }, UnreadMessagesCounter())
    }
    val rulesBackend by lazy { RulesBackendStub() }
    /**
     * The rules backend is passed behind a lambda, and whatsNewRulesInteractor reads rules through
     * this repository.
     */
    val rulesRepository by lazy { RulesRepositoryImpl { rulesBackend } }
    val rulesNavigator by lazy { RulesNavigatorImpl() }
    /**
     * Maps a currency id to a CurrencyModel of id and symbol, building a new CurrencyUseCase on
     * each call.
     */
    val getRulesScenario by lazy { GetRulesScenarioImpl { id -> CurrencyUseCase(currencyRepository).getCurrency(id).let { CurrencyModel(it.id, it.symbolTxt) } } }
    val shareAppBackend by lazy { ShareAppBackendStub(sessionBackend) }
    val shareAppUseCase by lazy { ShareAppUseCase(ShareAppRepositoryImpl({ shareAppBackend }, userTokenProvider)) }
    /**
     * The current domain is read from the share app backend on each call of the lambda.
     */
    val currentDomainScenario by lazy { GetCurrentDomainScenario { shareAppBackend.domain } }
    val whatsNewRulesInteractor by lazy {
        RulesInteractor { id ->
            rulesRepository.getRules(appSettingsProvider.getLanguage(), id).extractValue()
                .map { Rule(it.header.orEmpty(), it.rulePoint.orEmpty(), Href(link = it.url.orEmpty(), deeplink = it.deeplink.orEmpty())) }
        }
    }
    /**
     * This backend serves as the CallbackThemesRepository that the theme selector takes from this
     * component.
     */
    val callbackThemesRepository by lazy { CallbackBackendStub() }
    val consultantChatBackend by lazy { ConsultantChatBackendStub(sessionBackend) }
    val consultantChatScenario by lazy {
        // The scenario builds its own ChatSessionSource, while both read the same token from
        // tokenDataSource.
        ConsultantChatScenario({ tokenDataSource.getToken().isNotEmpty() }, consultantChatRepository, ChatSessionSource { tokenDataSource.getToken() })
    }
    val consultantChatRepository by lazy {
        // The repository and its socket data source share this one session source.
        val session = ChatSessionSource { tokenDataSource.getToken() }
        ChatRepositoryImpl(consultantChatBackend, ConsultantChatWSDataSource(consultantChatBackend, session), DownloadFileLocalDataSource(application), session)
    }
    /**
     * One recent games list, shared with the menu dependencies.
     */
    val recentGamesRepository by lazy { RecentGamesRepository() }
    val menuSectionRepository by lazy { MenuSectionRepositoryImpl(MenuSectionDataSource()) }
    val menuDependencies by lazy {
        // One isAuthorized lambda, true for a non-empty token, is shared by the domain
        // dependencies and the authenticator use case.
        val isAuthorized = { tokenDataSource.getToken().isNotEmpty() }
        val domain = MenuDomainDependenciesImpl(remoteConfigUseCase, gamesBackend, isAuthorized, GetMenuItemsUseCase.CONTENT)
        MenuDependencies(
            router = router,
            getMenuItems = GetMenuItemsUseCase(domain, gamesBackend) { application.getString(menuTitles.getValue(it)) },
            screens = MenuScreensProvider(rulesNavigator, projectId),
            authenticator = AuthenticatorUseCase(getProfileUseCase, remoteConfigUseCase, isAuthorized),
            analytics = MenuGamesAnalytics(analytics),
            fatman = MenuFatmanLogger(fatmanLogger),
            recentGames = recentGamesRepository,
            xGamesApi = gamesBackend,
            saveSelectedSectionUseCase = SaveSelectedSectionUseCase(menuSectionRepository),
            messagesRepository = messagesRepository,
            remoteConfig = remoteConfigUseCase,
            onboarding = MenuOnboarding(remoteConfigUseCase),
            language = { appSettingsProvider.getLanguage() },
            reselections = { navBarRouter.stateHolder.flow.let { flow -> flow.drop(flow.replayCache.size) } },
        )
    }
    val bonusAgreementsBackend by lazy { BonusAgreementsBackendStub(sessionBackend) }
    val bonusAgreementsRepository by lazy {
        // Language and token are read on each call, and agreements come through a remote and a
        // local data source.
        BonusAgreementsRepositoryImpl(
            getProfileUseCase,
            { appSettingsProvider.getLanguage() },
            { getTokenUseCase.getToken() },
            BonusAgreementsRemoteDataSource(bonusAgreementsBackend),
            BonusAgreementsLocalDataSource(),
        )
    }
    val totoBackend by lazy { TotoBackendStub() }
    /**
     * Tirages are fetched through a lambda over totoBackend, with settings from
     * appSettingsProvider.
     */
    val totoBetTirageRepository by lazy { TotoBetTirageRepositoryImpl(TotoBetRemoteDataSource { totoBackend }, appSettingsProvider) }

    /** The user's currency (iso, symbol): the one of the first balance, US dollars for a guest. */
    suspend fun userCurrency(): Pair<String, String> = balanceRepository.balancesFlow.value.firstOrNull()
        ?.let { runCatching { CurrencyUseCase(currencyRepository).getCurrency(it.currencyId) }.getOrNull() }
        ?.let { it.shortTitle to it.symbolTxt } ?: ("USD" to "$")
    val searchBackend by lazy { SearchBackendStub(seed) }
    val searchQueryUseCase by lazy { SearchQueryUseCase() }
    val swipex by lazy { SwipexModule(this) }
    val playersDuelBackend by lazy { PlayersDuelBackendStub(seed) }
    val quickBetSettings by lazy { QuickBetSettings() }
    val getBonusAgreementsScenario by lazy { GetBonusAgreementsScenario(bonusAgreementsRepository, getProfileUseCase) { true } }
    val topBackend by lazy { TopBackendStub(seed) }
    /**
     * The same gamesBackend fills two separate parameters of the scenario.
     */
    val topContentScenario by lazy { TopContentScenario(topBackend, gamesBackend, gamesBackend) }
    val feedBackend by lazy { FeedBackendStub(seed) }
    val favoritesModule by lazy { org.galtalin.favorites.impl.di.FavoritesModule(this) }
    val feedModule by lazy { FeedModule(this) }
    val statisticBackend by lazy { StatisticBackendStub(seed) }
    val statisticModule by lazy { StatisticModule(this) }
    /**
     * Reuses the shared top, session and balance backends.
     */
    val aggregatorBackend by lazy { AggregatorBackendStub(topBackend, sessionBackend, balanceBackend) }
    val aggregatorModule by lazy { AggregatorModule(this) }
    val popularModule by lazy { PopularModule(this) }
    val gamesSectionModule by lazy { org.galtalin.games_section.di.GamesSectionModule(this) }
    val broadcastBackend by lazy { BroadcastBackendStub() }
    val gameBroadcastingModule by lazy { GameBroadcastingModule(this) }
    val cyberGameModule by lazy { org.galtalin.cyber.game.core.di.CyberGameModule(this) }
    val backgroundMediaBackend by lazy { BackgroundMediaStub() }
    val cyberSectionModule by lazy { CyberSectionModule(this) }
    /**
     * The background media backend fills two parameters, and App.onCreate starts this module on
     * appScope.
     */
    val backgroundVideoModule by lazy { BackgroundVideoModule(application, gson, backgroundMediaBackend, backgroundMediaBackend) }
    /**
     * Unlike the neighbouring modules, this one is given only its backend, built over the shared
     * seed.
     */
    val cyberUniversalModule by lazy { CyberUniversalModule(UniversalGameBackendStub(seed)) }
    val cyberChampsModule by lazy { CyberChampsModule(this) }
    /**
     * Each game backend from here to cashbackBackend is built over the shared balanceBackend, and
     * some also over sessionBackend.
     */
    val gamesManiaBackend by lazy { stubs.games_mania.GamesManiaBackendStub(balanceBackend) }
    val cardTilesDragonsBackend by lazy { stubs.games.CardTilesDragonsBackend(sessionBackend, balanceBackend) }
    val appleFortuneBackend by lazy { stubs.apple_fortune.AppleFortuneBackendStub(sessionBackend, balanceBackend) }
    val easternNightsBackend by lazy { stubs.eastern_nights.EasternNightsBackendStub(balanceBackend) }
    val spinAndWinBackend by lazy { stubs.spin_and_win.SpinAndWinBackendStub(balanceBackend) }
    /**
     * Spin and win reads the token through a lambda on each call.
     */
    val spinAndWinRepository by lazy { org.galtalin.spin_and_win.data.SpinAndWinRepository(spinAndWinBackend) { tokenDataSource.getToken() } }
    val wheelCrystalRouletteBackend by lazy { stubs.games.WheelCrystalRouletteBackend(sessionBackend, balanceBackend) }
    val cashbackBackend by lazy { stubs.cashback.CashbackBackendStub(sessionBackend, balanceBackend) }
    val promotionsBackend by lazy { stubs.promotions.PromotionsBackendStub(sessionBackend, seed) }
    /**
     * Levels read the token through a function reference on each call.
     */
    val levelsRepository by lazy { org.galtalin.promotions.news.impl.data.LevelsRepository(promotionsBackend, tokenDataSource::getToken) }
    /**
     * A plain mutable map created with the component rather than lazily, and shared by everything
     * that reads it.
     */
    val newsCache = HashMap<String, List<org.galtalin.banners.api.domain.models.BannerModel>>()
    val securityModule by lazy { SecurityModule(this) }
    val settingsModule by lazy { SettingsModule(this) }
    val registrationModule by lazy { RegistrationModule(this) }
    val responsibleGameModule by lazy { ResponsibleGameModule(this) }
    /**
     * Builds a new dialog view model per call. Logging out saves an empty token, and the
     * broadcasting lambda sets the broadcasting service's running flag to false. Dynamic shortcuts
     * are removed only when false is passed, and notifyLogout logs a "logout" event with its
     * argument as text.
     */
    fun logoutDialogViewModel(invisible: Boolean) = LogoutDialogViewModel(
        LogoutDialogViewModel.UserCredentials(LogoutDialogViewModel.Repository(tokenDataSource, LogoutDialogViewModel.RemoteDataSource { sessionBackend })),
        LogoutDialogViewModel.Personalization(
            LogoutDialogViewModel.LocalRepository(LogoutDialogViewModel.LocalDataSource(PreferenceStore(application, "popular_personalization"))),
        ),
        logoutScenario = { tokenDataSource.saveToken("") },
        connectionErrorEvent = {},
        gameBroadcastingUseCase = { sportGameModule.broadcastingService.running.value = false },
        shortcutsManager = { if (!it) androidx.core.content.pm.ShortcutManagerCompat.removeAllDynamicShortcuts(application) },
        analytics = LogoutDialogViewModel.Tracker(analytics),
        remoteConfigUseCase = remoteConfigUseCase,
        notifyLogout = { analytics.log("logout", it.toString(), "notifyLogout") },
        invisible = invisible,
    )
    /**
     * Shared by the exit-session use cases of every auth history view model built here.
     */
    val securityRepository by lazy { SecurityRepositoryImpl({ sessionBackend }, tokenDataSource, appSettingsProvider) }
    /**
     * Each call builds a fresh view model; session exits go through the shared securityRepository,
     * and connection changes come from internetConnectionProvider.
     */
    fun authHistoryViewModel() = AuthHistoryViewModel(
        GetAuthHistoryUseCaseImpl(AuthHistoryRepositoryImpl(sessionBackend, tokenDataSource::getToken)),
        ExitSessionUseCase(securityRepository),
        ExitAllSessionsUseCase(securityRepository),
        AuthHistoryViewModel.Analytics(AuthHistoryViewModel.Tracker { analytics.logEvent(it, "", "") }),
        FatmanScreenLoggerImpl(fatmanLogger),
        ResourceManagerImpl(application),
        AuthHistoryViewModel.Dispatchers(kotlinx.coroutines.Dispatchers.IO),
        internetConnectionProvider.observe(),
    )
    /**
     * A mutable flag that starts false.
     */
    val sessionExpired = kotlinx.coroutines.flow.MutableStateFlow(false)
    /**
     * Ending the session saves an empty token and clears the "popular_personalization"
     * preferences, the same file name the logout dialog uses.
     */
    fun endSessionViewModel(params: org.galtalin.lock.impl.presentation.model.EndSessionScreenParams) = EndSessionDialogViewModel(
        params,
        logoutScenario = { tokenDataSource.saveToken("") },
        userDataCleaner = { PreferenceStore(application, "popular_personalization").sharedPreferences().edit().clear().apply() },
        shortcutsManager = { if (!it) androidx.core.content.pm.ShortcutManagerCompat.removeAllDynamicShortcuts(application) },
        analytics = EndSessionDialogViewModel.Analytics(analytics),
    )
    /**
     * geoCountryId is null while geoIp holds no value. isPhoneBindingRequired is read once, when
     * the view model is built, and is true only when the current config holds exactly true under
     * "phoneBindingRequired"; a missing key or any other value gives false.
     */
    fun authLoginViewModel(params: org.galtalin.login.api.presentation.AuthLoginParams) = AuthLoginViewModel(
        params,
        profileBackend,
        tokenDataSource,
        countries = { countryInfoRepository.allowedCountries() },
        geoCountryId = { geoIpRepository.geoIp.value?.countryId },
        lastUser = PreferenceStore(application, "last_user"),
        sendLanguageUseCase = { profileBackend.sendLanguage(tokenDataSource.getToken(), appSettingsProvider.getLanguage()) },
        checkAuthorizationScenario = { getProfileUseCase(true).let { AuthLoginViewModel.AuthorizedUser(it.id.toLong(), it.phone, it.activationType) } },
        mobileServicesScenario = {},
        userActivationUseCase = {},
        authenticatorFeature = { remoteConfigUseCase().menuSettings.authenticatorEnabled },
        phoneBindingNavigator = AuthLoginViewModel.PhoneBindingNavigator(router, org.galtalin.client1.features.main.TabPlaceholderScreen(R.string.login_phone_binding)),
        authPrefs = AuthLoginViewModel.AuthPrefs(PreferenceStore(application, "auth_prefs")),
        dispatchers = AuthLoginViewModel.Dispatchers(kotlinx.coroutines.Dispatchers.Main, kotlinx.coroutines.Dispatchers.IO),
        router = router,
        authenticatorScreen = { menuDependencies.screens.authenticatorScreen() },
        isPhoneBindingRequired = remoteConfigRepository.currentConfig.value["phoneBindingRequired"] == true,
    )
    fun countryChoiceViewModel(handle: androidx.lifecycle.SavedStateHandle) = CountryChoiceViewModel(
        handle,
        {
            // Server countries are mapped to GeoCountry, keeping id, name, code and image and
            // filling the other fields with fixed defaults.
            geoServiceModule.apiProvider().countries(appSettingsProvider.getLanguage()).data
                .map { org.galtalin.onexuser.domain.entity.geo.GeoCountry(it.id, it.name, it.code, "", 0L, "", false, it.image) }
        },
        CountryChoiceViewModel.Dispatchers(kotlinx.coroutines.Dispatchers.IO),
    )
    /**
     * A failing profile load is returned as a failed Result instead of being thrown.
     */
    fun authenticatorViewModel() = org.galtalin.authenticator.impl.ui.fragments.authenticator.AuthenticatorViewModel(backend, tokenDataSource::getToken) {
        runCatching { getProfileUseCase(it) }
    }
    /**
     * The authenticator flag falls back to false when the profile cannot be loaded, and the
     * profile lambda gives null on failure.
     */
    fun authenticatorOnboardingViewModel() = org.galtalin.authenticator.impl.ui.fragments.onboarding.OnboardingViewModel(
        OnboardingViewModel.AuthenticatorFeature(
            OnboardingViewModel.Component { OnboardingViewModel.RegisterResult(runCatching { getProfileUseCase(false).authenticatorEnabled }.getOrDefault(false)) },
        ),
        router,
        { org.galtalin.client1.features.main.TabPlaceholderScreen(R.string.security_confirm_restore) },
        { runCatching { getProfileUseCase(it) }.getOrNull() },
        OnboardingViewModel.StringProvider(application),
        { appSettingsProvider.getLanguage() },
        { HostHolder.host },
        themeStorage.theme,
    )
    /**
     * One captcha instance is shared by the change-login view models this component builds.
     */
    val captcha by lazy { stubs.captcha.CaptchaStub() }
    /**
     * Documents are read through a lambda over the geo backend, with DocumentsCache and the app
     * settings.
     */
    val documentsRepository by lazy { DocumentsRepository(documents.DocumentsDataSource { geoBackend }, documents.DocumentsCache(), appSettingsProvider) }
    /**
     * Loads the profile first to take its country id, converted with toInt, and then the documents
     * for that country.
     */
    suspend fun documentTypes() = documentsRepository.getDocuments(getProfileUseCase(false).countryId.toInt())
    /**
     * The current login is read from the profile, loaded with true passed to getProfileUseCase,
     * and a new login is saved through a LoginRepository over the profile backend and token.
     */
    fun changeLoginViewModel() = ChangeLoginViewModel(
        captcha,
        SaveLoginUseCase(loginrepository.LoginRepository(profileBackend, tokenDataSource::getToken)),
        { getProfileUseCase(true).login },
        ChangeLoginViewModel.AnalyticsScope(analytics),
        fatman.ChangeLoginFatmanLogger(fatmanLogger),
    )
    val qrAuthBackend by lazy { stubs.authqr.QrAuthBackendStub(sessionBackend, profileBackend) }
    /**
     * Any item type the menu shows needs an entry here, because menuDependencies reads titles with
     * getValue; unlike most properties, this map is built eagerly with the component.
     */
    val menuTitles = mapOf(
        MenuItemType.MESSAGES to R.string.menu_messages,
        MenuItemType.SETTINGS to R.string.settings,
        MenuItemType.SUPPORT to R.string.menu_support,
        MenuItemType.INFO to R.string.menu_info,
        MenuItemType.RULES to R.string.info_rules,
        MenuItemType.SHARE_APP to R.string.menu_share_app,
        MenuItemType.RATE_APP to R.string.menu_rate_app,
        MenuItemType.WHATS_NEW to R.string.menu_whats_new,
        MenuItemType.AUTHENTICATOR to R.string.menu_authenticator,
        MenuItemType.X_GAMES to R.string.menu_x_games,
        MenuItemType.BONUS_AGREEMENTS to R.string.menu_bonus_agreements,
        MenuItemType.ONBOARDING_SECTIONS to R.string.menu_onboarding_sections,
        MenuItemType.PROXY_SETTINGS to R.string.menu_proxy_settings,
        MenuItemType.QUICK_BET to R.string.menu_quick_bet,
        MenuItemType.BET_SUM_SETTINGS to R.string.menu_bet_sum,
        MenuItemType.COEF_TYPE to R.string.menu_coef_type,
        MenuItemType.BET_CONSTRUCTOR to R.string.menu_bet_constructor,
        MenuItemType.TOTO to R.string.menu_toto,
        MenuItemType.SEARCH to R.string.menu_search,
        MenuItemType.SWIPEX to R.string.menu_swipex,
        MenuItemType.RESULTS to R.string.menu_results,
        MenuItemType.CYBER to R.string.menu_cyber,
        MenuItemType.BONUS_GAMES to R.string.menu_bonus_games,
        MenuItemType.GAMES_MANIA to R.string.menu_games_mania,
        MenuItemType.SPORT_CASHBACK to R.string.menu_sport_cashback,
        MenuItemType.NEWS to R.string.menu_news,
        MenuItemType.PAYMENT_CONSULTANT to R.string.menu_payment_consultant,
        MenuItemType.BALANCE_MANAGEMENT to R.string.menu_balance_management,
        MenuItemType.TEST_SECTION to R.string.menu_test_section,
        MenuItemType.FAVORITES to R.string.menu_favorites,
        MenuItemType.HAND_SHAKE to R.string.menu_hand_shake,
        MenuItemType.CAMERA to R.string.menu_camera,
        MenuItemType.REFERRAL to R.string.menu_referral,
        MenuItemType.SECURITY to R.string.menu_security,
        MenuItemType.FIN_SECURITY to R.string.menu_fin_security,
        MenuItemType.RESPONSIBLE_GAME to R.string.menu_responsible_game,
        MenuItemType.LOGOUT to R.string.menu_logout,
        MenuItemType.AUTH_HISTORY to R.string.menu_auth_history,
        MenuItemType.BET_HISTORY to R.string.menu_bet_history,
        MenuItemType.LOGIN to R.string.menu_login,
    )
}
