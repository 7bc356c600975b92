/*
 * Builds the start-up's part of the object graph from the app component. Repositories over named
 * preference stores and the backend are created lazily, on first use. createViewModel gives
 * AppStartViewModel a factory that builds a new command list for the given isFromOutside flag and
 * config callback. The commands share state through this module: the remote config StateFlow that
 * RemoteConfigRepository fills, the token that decides authorization, and userId, which is written
 * during the token refresh and read for push registration. Every command in the list is given the
 * same analyticsTracker.
 */
package org.galtalin.app_start.impl.di

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat
import appblock.AppBlockConfig
import connectivity.ConnectionChecker
import fatmanlogger.AppStartFatmanLogger
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import localtime.UpdateLocalTimeDiffUseCase
import models.CurrenciesLoadError
import models.CurrenciesLoaded
import models.CurrencyModel
import org.galtalin.analytics.data.repositories.AppStartRepositoryImpl
import org.galtalin.analytics.domain.trackers.AnalyticsTracker
import org.galtalin.analytics.domain.usecases.AnalyticsUseCaseImpl
import org.galtalin.app_start.impl.data.DictionaryRepository
import org.galtalin.app_start.impl.data.GeoIp
import org.galtalin.app_start.impl.data.RemoteConfigRepository
import org.galtalin.app_start.impl.data.StringsRepository
import org.galtalin.app_start.impl.presentation.AppStartViewModel
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.app_start.impl.presentation.command.check_geo.CheckBlockCommand
import org.galtalin.app_start.impl.presentation.command.check_geo.GeoCheckState
import org.galtalin.app_start.impl.presentation.command.check_geo.LocationBlockUseCase
import org.galtalin.app_start.impl.presentation.command.config.CheckUpdateCommand
import org.galtalin.app_start.impl.presentation.command.config.RemoteConfigCommand
import org.galtalin.app_start.impl.presentation.command.countries_dictionary.CountriesWithMasksCommand
import org.galtalin.app_start.impl.presentation.command.countries_dictionary.CurrenciesCommand
import org.galtalin.app_start.impl.presentation.command.marketing_name.MarketingStorage
import org.galtalin.app_start.impl.presentation.command.marketing_name.MobileMarketingNameCommand
import org.galtalin.app_start.impl.presentation.command.network.SetUpNetworkCommand
import org.galtalin.app_start.impl.presentation.command.other.ClearSeenBannersIfExpiredCommand
import org.galtalin.app_start.impl.presentation.command.other.GamesConfigCommand
import org.galtalin.app_start.impl.presentation.command.other.GamesPreviewCommand
import org.galtalin.app_start.impl.presentation.command.other.PopularPersonalizationConfigCommand
import org.galtalin.app_start.impl.presentation.command.other.RegistrationFieldsCommand
import org.galtalin.app_start.impl.presentation.command.other.TimeDiffCommand
import org.galtalin.app_start.impl.presentation.command.other.TopChampEventsCommand
import org.galtalin.app_start.impl.presentation.command.resolve.GamesListFactory
import org.galtalin.app_start.impl.presentation.command.resolve.ResolveDomainCommand
import org.galtalin.app_start.impl.presentation.command.sport_dictionary.EventGroupsCommand
import org.galtalin.app_start.impl.presentation.command.sport_dictionary.EventsCommand
import org.galtalin.app_start.impl.presentation.command.sport_dictionary.SportsCommand
import org.galtalin.app_start.impl.presentation.command.strings.StringsCommand
import org.galtalin.app_start.impl.presentation.command.user.AuthorizedProvider
import org.galtalin.app_start.impl.presentation.command.user.BalanceCommand
import org.galtalin.app_start.impl.presentation.command.user.UserCommand
import org.galtalin.banners.impl.data.repository.BannersRepository
import org.galtalin.banners.impl.data.repository.CmsBannersRepository
import org.galtalin.banners.impl.domain.usecases.ClearSeenBannersUseCaseImpl
import org.galtalin.banners.impl.domain.usecases.ClearSeenCmsBannersUseCaseImpl
import org.galtalin.client1.di.AppComponent
import org.galtalin.client1.features.main.MainScreen
import org.galtalin.login.impl.presentation.auth_login.AuthLoginScreen
import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl
import org.galtalin.games_section.impl.usecases.CheckGamesMaintenanceUseCase
import org.galtalin.games_section.impl.usecases.DomainStateToggled
import org.galtalin.games_section.impl.usecases.UpdateGamesActionsUseCase
import org.galtalin.games_section.impl.usecases.UpdateGamesPreviewUseCase
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.domain.models.MobileServices
import org.galtalin.registration.impl.domain.usecases.RegistrationFieldsUseCase
import org.galtalin.ui_core.utils.AppLogger
import popularpersonalization.PopularPersonalizationRepository
import prefs.PreferenceStore
import specialevent.SpecialEventPair
import specialevent.SpecialEventRepository
import updatemodel.LockScreenUpdateResult

/** The start-up's part of the object graph: what its commands load and the commands themselves. */
class AppStartModule(private val component: AppComponent) {
    /**
     * These are getters, not stored values, so each access reads the component again.
     */
    private val context: Context get() = component.application
    private val api get() = component.startBackend
    /**
     * Evaluated on each access, e.g. "en" when the default locale is en-US. Lambdas built from it,
     * such as the dictionary and registration-field ones, pick up a changed locale on their next
     * call.
     */
    private val language get() = Locale.getDefault().language

    /**
     * Built on first access. The three lambdas are evaluated on every preload, update and load, so
     * a server type or TEST_SECTION flag changed in the test section applies from the next call.
     * The first lambda also creates testSectionRepository if it doesn't exist yet.
     */
    val remoteConfigRepository by lazy {
        RemoteConfigRepository(
            component.remoteConfigRepository,
            component.gson,
            serverEndpointType = { testSectionRepository.getServerType() },
            demoMode = { component.clientSettings.config.isDemo },
            testSectionOverrideConfigEnable = { testSectionRepository.dataSource.preferenceStore.sharedPreferences().getBoolean("TEST_SECTION", false) },
        )
    }
    /**
     * The sport, event and event-group repositories come from the betting module, and language is
     * passed as a lambda rather than as a value.
     */
    val dictionaryRepository by lazy {
        component.bettingModule.run { DictionaryRepository(api, { language }, sportRepository, eventRepository, eventGroupRepository) }
    }
    val stringsRepository by lazy { StringsRepository(api) }
    /**
     * Each store below uses its own preference file name, so the marketing name, seen CMS banners,
     * seen banners, test section and start-up data never share keys.
     */
    val marketingStorage by lazy { MarketingStorage(PreferenceStore(context, "marketing_name")) }
    val cmsBannersRepository by lazy { CmsBannersRepository(PreferenceStore(context, "seen_cms_banners")) }
    val bannersRepository by lazy { BannersRepository(PreferenceStore(context, "seen_banners")) }
    val testSectionRepository by lazy { TestSectionRepositoryImpl(TestSectionRepositoryImpl.DataSource(PreferenceStore(context, "test_section"))) }
    val appStartRepository by lazy { AppStartRepositoryImpl(AppStartRepositoryImpl.DataSource(PreferenceStore(context, "app_start"))) }
    /**
     * Requests the "registration_fields" dictionary in the language that is current when it is
     * called.
     */
    val registrationFieldsUseCase by lazy { RegistrationFieldsUseCase { api.dictionary("registration_fields", language) } }
    /**
     * Receives the server time, the local time-difference data source, and startTimeDiffTimer as
     * the callback that starts the repeated measurement.
     */
    val updateLocalTimeDiffUseCase by lazy {
        UpdateLocalTimeDiffUseCase({ component.serverClock.serverTimeMillis() }, component.timeDiffProvider.dataSource, ::startTimeDiffTimer)
    }
    /**
     * Null until the first start; after that it holds the running job, which stops later starts
     * from launching a second loop.
     */
    private var timeDiffTimer: Job? = null

    /** From then on the worker measures the time difference again 30 minutes after the last one. */
    @Synchronized
    private fun startTimeDiffTimer() {
        // @Synchronized together with the null check means that concurrent first calls launch only
        // one loop. That loop calls start() again each time it returns, for as long as appScope is
        // active.
        if (timeDiffTimer == null) timeDiffTimer = component.appScope.launch { while (true) component.localTimeDiffWorkerProvider.start() }
    }
    /**
     * A non-empty token tells the remote load that the user is signed in; an empty one marks a
     * guest.
     */
    val updateGamesActionsUseCase by lazy { UpdateGamesActionsUseCase { component.gamesRepository.loadGamesActionsRemote(component.tokenDataSource.getToken().isNotEmpty()) } }
    val updateGamesPreviewUseCase by lazy { UpdateGamesPreviewUseCase { component.gamesBackend.games() } }
    val popularPersonalizationRepository by lazy { PopularPersonalizationRepository { api.personalizationConfig() } }
    val specialEventRepository by lazy { SpecialEventRepository { api.specialEventInfo() } }
    val gamesListFactory by lazy { GamesListFactory() }
    val applicationLoader by lazy { CheckUpdateCommand.ApplicationLoader() }

    /** The signed-in user's id, as the token provider last learned it from the profile. */
    @Volatile
    var userId: String? = null
        /**
         * Written only by newId in UserCommand's token provider. Until that runs, the
         * push-registration hook finds null and registers nothing.
         */
        private set
    /**
     * One tracker for the whole module; createCommands assigns this same instance to every
     * command.
     */
    val analyticsTracker by lazy {
        AnalyticsTracker(
            component.analytics,
            object : AnalyticsTracker.AppSettingsProvider {
                override fun getLanguage() = language

                // Returns the GUID stored under APP_GUID in the "app_start" store. On the first
                // call it creates a random UUID, saves it with apply (an asynchronous write) and
                // returns it, so later calls return the same value.
                override fun getAppGuid(): String {
                    val preferences = appStartRepository.dataSource.preferences.sharedPreferences()
                    return preferences.getString("APP_GUID", null)
                        ?: UUID.randomUUID().toString().also { preferences.edit().putString("APP_GUID", it).apply() }
                }
            },
        )
    }

    /** Registers the signed-in user for pushes and hands on the device's push token as a new one. */
    private fun registerForPushes(userId: String) {
        // Registration and the token request are separate steps. Registration runs on the caller's
        // thread; the token request runs on the IO dispatcher in appScope, so it outlives any
        // screen.
        component.pushService.register(userId)
        component.appScope.launch(Dispatchers.IO) {
            // A null token skips the handler. Otherwise the token goes, with the app's package
            // name, through the same path as a freshly issued token.
            component.pushTokenUseCase.repository.requestToken(MobileServices.GMS)
                ?.let { component.messagingServiceHandler.onNewToken(component.application.packageName, it) }
        }
    }

    /** [isFromOutside]: the app was opened by a link or a notification, not from the launcher. */
    fun createViewModel(isFromOutside: Boolean, showAuthorization: Boolean) = AppStartViewModel(
        router = component.router,
        mainScreen = MainScreen,
        prophylaxisRepository = component.prophylaxisRepository,
        testSection = { testSectionRepository.dataSource.preferenceStore.sharedPreferences().getBoolean("TEST_SECTION", false) },
        createCommands = { onConfigLoaded -> createCommands(isFromOutside, onConfigLoaded) },
        signInScreen = AuthLoginScreen().takeIf { showAuthorization },
    )

    /**
     * Builds a new list on each call, but the repositories it uses are the module's shared lazy
     * instances. Several commands read the remote config only through the StateFlow value, so a
     * read made before load() has run sees the RemoteConfig() defaults.
     */
    private fun createCommands(isFromOutside: Boolean, onConfigLoaded: (AppBlockConfig) -> Unit): List<BaseCommand> {
        // Reads the current value on each call, not at the moment the list is created.
        val config = suspend { remoteConfigRepository.config.value }
        // Evaluated on every check, so once the token refresh below saves an empty token, later
        // checks report the user as signed out.
        val authorizedProvider = AuthorizedProvider { component.tokenDataSource.getToken().isNotEmpty() }
        // A single handle on the test-section store, read both by the domain resolver's flag and
        // by the DOMAIN_TOGGLED check.
        val testPreferences = testSectionRepository.dataSource.preferenceStore
        // Both ResolveDomainCommand's remoteConfigUseCase and RemoteConfigCommand receive the
        // preload, update and load steps; in the former they run in that order inside one lambda.
        // RemoteConfigCommand's completion builds an AppBlockConfig from showBlockImage for
        // onConfigLoaded. The currency mapping keeps every currency when showAllCurrencies is
        // true, and otherwise only those with show set: of three currencies with one hidden, two
        // remain. Any failure in the request or the filter yields CurrenciesLoadError instead of a
        // list.
        return listOf(
            SetUpNetworkCommand(SetUpNetworkCommand.ApplicationProvider(component.application)),
            ResolveDomainCommand(
                tracker = analyticsTracker,
                domainResolver = { api.loadHost() },
                gamesListFactory = gamesListFactory,
                localeProvider = { Locale.getDefault().toLanguageTag() },
                analyticsUseCase = AnalyticsUseCaseImpl(component.analytics),
                flagProvider = { testPreferences.sharedPreferences().getBoolean("TEST_SECTION", false) },
                repositoryHolder = ResolveDomainCommand.RepositoryHolder(appStartRepository),
                fatmanLoggerHolder = AppStartFatmanLogger(component.analytics),
                remoteConfigUseCase = {
                    remoteConfigRepository.preload()
                    remoteConfigRepository.update()
                    remoteConfigRepository.load()
                },
                errorHandler = { AppLogger.log("photo preloading config failed") },
                afterResolve = { AppLogger.log("host resolved") },
            ),
            RemoteConfigCommand(
                preloadUseCase = { remoteConfigRepository.preload() },
                updateRemoteConfigUseCase = { remoteConfigRepository.update() },
                loadRemoteConfigUseCase = { remoteConfigRepository.load() },
                onCompleteAction = { onConfigLoaded(AppBlockConfig(remoteConfigRepository.config.value.showBlockImage)) },
            ),
            StringsCommand { stringsRepository.load(language) },
            CurrenciesCommand(
                showAllCurrenciesUseCase = { config().showAllCurrencies },
                mappingUseCase = { showAll ->
                    runCatching { api.currencies().filter { showAll || it.show } }
                        .fold(onSuccess = { CurrenciesLoaded(it) }, onFailure = { CurrenciesLoadError })
                },
                saveCurrenciesUseCase = { currencies ->
                    component.currencyRepository.saveCurrencies(
                        currencies.map {
                            // Each saved currency is a new CurrencyModel, built field by field
                            // from the loaded one.
                            CurrencyModel(
                                it.id, it.show, it.accountSort, it.title, it.description, it.tag, it.fiat, it.ext,
                                it.shortTitle, it.altTitle, it.symbolNum, it.symbolTxt, it.symbolHtml, it.symbolJson, it.betSum, it.defaultBetSum,
                            )
                        },
                    )
                },
            ),
            SportsCommand(dictionaryRepository),
            EventsCommand(dictionaryRepository),
            EventGroupsCommand(dictionaryRepository),
            RegistrationFieldsCommand(registrationFieldsUseCase),
            MobileMarketingNameCommand({ model -> api.marketingName(model) }, marketingStorage),
            ClearSeenBannersIfExpiredCommand(
                ClearSeenCmsBannersUseCaseImpl(cmsBannersRepository),
                ClearSeenBannersUseCaseImpl(bannersRepository),
            ),
            TimeDiffCommand(updateLocalTimeDiffUseCase),
            CheckBlockCommand(
                state = MutableStateFlow(GeoCheckState(isTester = false, emptyList(), emptyList())),
                getGeoIpUseCase = {
                    val geoIp = component.geoIpRepository.geoIp
                    if (geoIp.value == null) component.geoIpUpdateExecutor.start()
                    geoIp.value!!.let { GeoIp(it.countryCode, it.countryId) }
                },
                checkGeoBlockUseCase = { countryCode, isTester -> api.checkGeoBlock(countryCode, isTester) },
                isBlockGeoInUserCountryUseCase = { config().blockGeoInUserCountry },
                isBlockGeoEnabledUseCase = { config().blockGeoEnabled },
                checkAccountUseCase = { authorizedProvider.isAuthorized() },
                isLoginWithDefiniteRefsUseCase = { checkAccount -> !checkAccount && config().loginWithDefiniteRefs },
                locationBlockUseCase = LocationBlockUseCase(
                    LocationBlockUseCase.Repository { remoteConfigRepository.config.value.blockGeoEnabled },
                ),
            ),
            CountriesWithMasksCommand(config) { withMasks ->
                component.countryInfoRepository.warmUp()
                // The country info is warmed up every time, but phone masks are loaded only when
                // withMasks is true.
                if (withMasks) component.countryInfoRepository.loadPhoneMasks()
            },
            CheckUpdateCommand(
                checkUpdateUseCase = { _, _ -> api.checkUpdate() },
                applicationLoader = applicationLoader,
                appStartUseCase = { isFromOutside },
                remoteConfigUseCase = config,
                lockScreenProvider = { PreferenceStore(context, "lock_screen").sharedPreferences().edit().clear().apply() },
                updateUseCase = { LockScreenUpdateResult(api.checkUpdate().updateUrl) },
            ),
            UserCommand(
                authorizedProvider = authorizedProvider,
                authReminderUseCase = org.galtalin.authreminder.impl.domain.usecases.AuthReminderUseCase(context)::invoke,
                shortcutManager = { enabled -> if (!enabled) ShortcutManagerCompat.removeAllDynamicShortcuts(context) },
                profileState = UserCommand.ProfileStateSource {
                    // Read when the profile state is requested, so it reflects whatever config has
                    // loaded by then; is_24_work is always false here.
                    val remoteConfig = remoteConfigRepository.config.value
                    UserCommand.ProfileState(
                        UserCommand.ProfileState.AppSettings(is_24_work = false),
                        isVerificationAvailable = remoteConfig.verificationAvailable,
                        canSkipQuestionnaire = remoteConfig.canSkipQuestionnaire,
                    )
                },
                userActivationUseCase = { AppLogger.log("user activation checked") },
                dispatchers = UserCommand.Dispatchers(Dispatchers.IO),
                userTokenProvider = object : UserCommand.UserTokenProvider {
                    // Only a ServerException with TokenExpiredError changes state: the token is
                    // cleared and sessionExpired is set. A ServerException with any other code is
                    // swallowed, and other exceptions propagate to the command.
                    override suspend fun refresh(forceUpdate: Boolean) {
                        try {
                            component.tokenUseCase(forceUpdate = forceUpdate)
                        } catch (expired: ServerException) {
                            if (expired.errorCode == ErrorsCode.TokenExpiredError) {
                                // authorizedProvider and the games-actions load both treat an
                                // empty token as signed out.
                                component.tokenDataSource.saveToken("")
                                component.sessionExpired.value = true
                            }
                        }
                    }

                    override fun newId(id: String) {
                        // The push hook passed as mobileServicesFeature reads this id when it is
                        // invoked and registers it for pushes.
                        userId = id
                    }
                },
                mobileServicesFeature = { { _ -> userId?.let(::registerForPushes) } },
                getProfileUseCase = component.getProfileUseCase,
            ),
            BalanceCommand(authorizedProvider) { component.updateBalanceUseCase() },
            GamesConfigCommand(updateGamesActionsUseCase),
            GamesPreviewCommand(
                CheckGamesMaintenanceUseCase { api.gamesUnderMaintenance() },
                ConnectionChecker(context),
                updateGamesPreviewUseCase,
                DomainStateToggled { testPreferences.sharedPreferences().getBoolean("DOMAIN_TOGGLED", false) },
            ),
            PopularPersonalizationConfigCommand(popularPersonalizationRepository),
            TopChampEventsCommand(SpecialEventPair(testSectionRepository, specialEventRepository)),
        ).onEach { it.analyticsTracker = analyticsTracker }
    }
}
