/*
 * Drives the main screen and the activity's first start. MainActivity and MainFragment share one
 * instance; onMainScreenOpened starts the long-running jobs once, each through launchSafe in
 * viewModelScope, so they run until the ViewModel is cleared and a failing job is printed without
 * cancelling the others. Several dependencies are Lazy, so their values are read from the
 * component only when a job first uses them. mainViewModelFactory wires everything from
 * AppComponent, with one mainMessagesRepository filling four constructor parameters.
 */
package org.galtalin.client1.features.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import navigation.Router
import org.galtalin.app_start.impl.presentation.AppStartScreen
import org.galtalin.balance.domain.usecase.UpdateBalanceUseCase
import org.galtalin.client1.di.AppComponent
import org.galtalin.client1.providers.DailyTasksNotificationProvider
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.limits_ne.impl.domain.usecases.invoke

class MainViewModel(
    private val router: Router,
    internal val updateBalanceUseCase: UpdateBalanceUseCase,
    internal val dailyTasksNotificationProvider: DailyTasksNotificationProvider,
    internal val messagesRepositoryHolder: Lazy<MessagesRepository>,
    internal val bonusMessagesRepositoryHolder: Lazy<BonusMessagesRepository>,
    internal val messageCounter: MessageCounter,
    internal val messagesUseCase: MessagesUseCase,
    internal val clientSettings: ClientSettings,
    internal val eventBus: EventBus,
    internal val favoritesScenario: Lazy<FavoritesScenario>,
    internal val kzPingFlowProvider: KzPingFlowProvider,
    internal val finSecurity: FinSecurity,
    internal val navBarRouter: NavBarRouter,
    internal val analyticsAction: AnalyticsAction,
    internal val analyticsLogger: AnalyticsLogger,
    internal val authenticatorUseCase: Lazy<AuthenticatorUseCase>,
    private val pingExecutor: org.galtalin.finsecurity.impl.domain.PingExecutorImpl,
    private val timeDiff: () -> Long,
    private val isCallingStream: Flow<Boolean>,
    private val signedIn: Flow<Boolean>,
    private val authReminderUseCase: (Boolean) -> Unit,
    private val checkTimeLimits: suspend (kotlinx.coroutines.CoroutineScope) -> Unit,
) : ViewModel() {
    /**
     * Passed as the since-time to countNewPopUps; it starts at 0.
     */
    internal var lastPopUpCheckTimeMillis: Long = 0L
    /**
     * Holds the latest count for observers; 0 until the first check completes.
     */
    val newPopUpsCount = MutableStateFlow(0)
    /**
     * Guards onMainScreenOpened against repeat calls, e.g. when MainFragment's view is recreated
     * after rotation.
     */
    private var mainScreenStarted = false

    fun onFirstStart() {
        // Replaces the whole back stack with AppStartScreen.
        router.newRootScreen(AppStartScreen)
    }

    internal suspend fun checkCountNewPopUps() {
        newPopUpsCount.value = messagesRepositoryHolder.value.countNewPopUps(lastPopUpCheckTimeMillis)
    }

    /** The main screen's init: starts its long-running jobs once per ViewModel. */
    fun onMainScreenOpened() {
        if (mainScreenStarted) return
        mainScreenStarted = true
        // When no tab has been emitted yet, publishing the current one gives MainFragment a tab to
        // show; a replayed value is left in place so a restored selection is kept.
        if (navBarRouter.stateHolder.flow.replayCache.isEmpty()) navBarRouter.select(navBarRouter.currentScreenType())
        updateDailyTaskWorkers()
        launchSafe { startCheckingCountNewPopUpJob() }
        launchSafe { startPopUpBonusCheck() }
        launchSafe { subscribeToMessagesUpdate(isCallingStream) }
        launchSafe { startObserveRemoteFavorites() }
        launchSafe { startPingForKz() }
        launchSafe { updateAutheticatorPermissions() }
        // collectLatest cancels the previous block when the signed-in value changes, and
        // coroutineScope ties the executor's work to that block, so it stops on sign-out and
        // restarts on sign-in with a freshly read time difference.
        launchSafe { signedIn.collectLatest { if (it) coroutineScope { pingExecutor.start(this, timeDiff().milliseconds) } } }
        // signedIn is distinct, so the reminder runs once per switch to signed in, not on repeated
        // true values.
        launchSafe { signedIn.collect { if (it) authReminderUseCase(true) } }
        // Hands the scenario viewModelScope itself rather than the scope of this launchSafe block.
        launchSafe { checkTimeLimits(viewModelScope) }
    }

    fun onMainScreenResumed() {
        launchSafe { updateBalanceBefore() }
    }

    fun onTabClicked(type: NavBarScreenTypes, screenName: String, backStackEntryCount: Int) {
        launchSafe { tabSelected(type, screenName, backStackEntryCount) }
    }

    private fun launchSafe(block: suspend () -> Unit) = viewModelScope.launch {
        // CancellationException is rethrown so cancelling viewModelScope still stops the job; any
        // other failure is printed and ends only that block.
        runCatching { block() }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it else it.printStackTrace() }
    }
}

/**
 * Used by both MainActivity and MainFragment; component values are read when the ViewModel is
 * created, apart from the Lazy and lambda parameters, which read later.
 */
fun mainViewModelFactory(component: AppComponent) = viewModelFactory {
    initializer {
        with(component) {
            MainViewModel(
                router = router,
                updateBalanceUseCase = updateBalanceUseCase,
                dailyTasksNotificationProvider = dailyTasksNotificationProvider,
                messagesRepositoryHolder = lazy { mainMessagesRepository },
                bonusMessagesRepositoryHolder = lazy { mainMessagesRepository },
                messageCounter = mainMessagesRepository,
                messagesUseCase = mainMessagesRepository,
                clientSettings = clientSettings,
                eventBus = eventBus,
                favoritesScenario = lazy { remoteFavoritesScenario },
                kzPingFlowProvider = KzPingFlowProviderImpl(backend),
                finSecurity = finSecurity,
                navBarRouter = navBarRouter,
                analyticsAction = analytics,
                analyticsLogger = analyticsLogger,
                authenticatorUseCase = lazy { authenticatorPermissions },
                pingExecutor = securityModule.pingExecutor,
                timeDiff = { timeDiffProvider.dataSource.state.diffMillis },
                isCallingStream = isCalling,
                signedIn = tokenDataSource.tokens.map { it.isNotEmpty() }.distinctUntilChanged(),
                authReminderUseCase = org.galtalin.authreminder.impl.domain.usecases.AuthReminderUseCase(application)::invoke,
                checkTimeLimits = { responsibleGameModule.checkTimeLimitsScenario(it) },
            )
        }
    }
}
