/*
 * Holds the Popular screen's state and turns its clicks into background work. PopularScreenState
 * carries the selected tab and whether the two-factor offer shows; the fragment renders it and
 * calls the on* methods. Each method launches its work in viewModelScope through launchSafe, with
 * printStackTrace as the error handler. PopularEvents wraps a replaying shared flow for error and
 * reselection events. The chosen tab's index lives in a companion field, so a new view model in
 * the same process starts on it. The small use cases and providers here supply the two-factor
 * status, the registration bonuses and the authenticator screens.
 */
package org.galtalin.popular.impl.presentation.popular_screen

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyberanalytics.CyberAnalyticsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.feed.notifictation.data.PushSettingsProvider
import org.galtalin.remoteconfig.domain.models.PopularTabType
import org.galtalin.ui_core.utils.launchSafe
import popularevents.TabReselected
import popularmodel.ErrorMessage
import profilemodels.ResponseResult

/** One-off events of a screen; the last one stays for a screen that starts collecting late. */
class PopularEvents<T> {
    /**
     * Replay 1 hands the latest event to a new collector. While collectors lag, the 17 buffered
     * slots fill up: send then drops the event, because its tryEmit result is ignored, while
     * sendEvent and emitEvent suspend until there is room.
     */
    private val flow = MutableSharedFlow<T>(replay = 1, extraBufferCapacity = 16)
    val events: SharedFlow<T> get() = flow

    suspend fun sendEvent(event: T) = flow.emit(event)

    suspend fun emitEvent(event: T) = flow.emit(event)

    fun send(event: T) {
        flow.tryEmit(event)
    }

    fun post(event: T) = send(event)
}

data class PopularScreenState(val tabType: PopularTabType, val showInfo: Boolean = false)

/** The bonuses offered at registration, when the product's registration has bonuses. */
class RegistrationUseCase(private val bonuses: suspend (aggregatorFirst: Boolean) -> List<String>) {
    /**
     * With bonuses off the supplier is never called; otherwise it is called with aggregatorFirst
     * set to false.
     */
    suspend fun getRegistrationList(bonusEnabled: Boolean): List<String> = if (bonusEnabled) bonuses(false) else emptyList()
}

class RegistrationConfig(val isBonusEnabled: Boolean)

/** The product's build configuration. */
class UserConfig(val registrationConfig: RegistrationConfig)

class TwoFactorResult(val isSuccess: Boolean, val needsRefresh: Boolean)

/**
 * The two-factor check of the signed-in user: with the authenticator on, a change goes through; without it, the
 * Popular screen offers to change the two-factor method. [needStart] reads a fresh profile.
 */
class TwoFactorChangeUseCase(private val getProfile: suspend (force: Boolean) -> ResponseResult, private val authorized: () -> Boolean) {
    /**
     * When signed out, no profile is read and both flags are false. When signed in, the profile's
     * authenticatorEnabled decides: true gives success, false asks for a refresh, so the two flags
     * are never both true. needStart is passed on as the profile's force flag.
     */
    suspend operator fun invoke(needStart: Boolean): TwoFactorResult {
        if (!authorized()) return TwoFactorResult(isSuccess = false, needsRefresh = false)
        val authenticator = getProfile(needStart).authenticatorEnabled
        return TwoFactorResult(isSuccess = authenticator, needsRefresh = !authenticator)
    }
}

/** The authenticator screens that the Popular screen opens. */
class PopularScreensProvider {
    /**
     * fromPopular does not change the result.
     */
    fun pushInfoScreen(fromPopular: Boolean): Screen = org.galtalin.authenticator.impl.ui.fragments.authenticator.AuthenticatorScreen

    fun otpAuthenticatorScreen(): Screen = org.galtalin.authenticator.impl.ui.fragments.onboarding.AuthenticatorOnboardingScreen
}

class AnalyticsScope(val id: String)

/** The Popular screen: its tabs, the two-factor offer, registration, the notification permission and messages. */
class PopularViewModel(
    val router: Router,
    val permissionsHelper: PushSettingsProvider.Setting,
    val mobileServicesScenario: suspend (String) -> Unit,
    val registrationUseCase: RegistrationUseCase,
    val userConfig: UserConfig,
    val twoFactorUseCase: TwoFactorChangeUseCase,
    val screensProvider: PopularScreensProvider,
    val analyticsUseCase: CyberAnalyticsUseCase,
    val isVirtualTab: Boolean,
    reselections: Flow<NavBarScreenTypes>,
) : ViewModel() {
    val tabReselectedEvents = PopularEvents<TabReselected>()
    val errorEvents = PopularEvents<ErrorMessage>()
    /**
     * Starts on the tab at lastTabIndex, which outlives this view model because it sits in the
     * companion object.
     */
    val popularScreenState = MutableStateFlow(PopularScreenState(PopularTabType.entries[lastTabIndex]))
    val analyticsScope = AnalyticsScope("popular")

    init {
        viewModelScope.launch {
            // Only Popular reselections from the nav bar reach onTabReselected. A failure is
            // printed, and collection goes on with the next reselection.
            reselections.filterIsInstance<NavBarScreenTypes.Popular>().collect { runCatching { onTabReselected(it) }.onFailure(::printTabReselectError) }
        }
    }

    fun showPopularInfo() = popularScreenState.update { it.copy(showInfo = true) }

    /**
     * Stores the ordinal for the next view model, then updates the state so the fragment swaps the
     * content, then sends analytics in the background.
     */
    fun onTabSelected(tab: PopularTabType) {
        lastTabIndex = tab.ordinal
        popularScreenState.update { it.copy(tabType = tab) }
        launch { sendAnalytics(tab) }
    }

    fun onScreenShown() = launch { onViewCreated() }

    /**
     * Hides the offer at once, before the two-factor work runs.
     */
    fun onTwoFactorAccept() {
        popularScreenState.update { it.copy(showInfo = false) }
        launch { onTwoFactorChangeAccepted() }
    }

    fun onRegistrationClick() = launch { onRegistrationClicked() }

    fun onPermissionGranted() = launch { onNotificationPermissionGrantedClicked() }

    fun onResetKey(bundle: Bundle, message: String) = launch { onReceiveResetHashSecretKey(bundle, RESET_KEY, message) }

    /**
     * All click work goes through here. It is launched in viewModelScope, so it is cancelled when
     * the view model is cleared.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launchSafe(onError = Throwable::printStackTrace) { block() }

    companion object {
        const val RESET_KEY = "secret_key"
        /**
         * Process-wide: every PopularViewModel shares it, and it is lost when the process ends.
         */
        var lastTabIndex = 0
    }
}
