/*
 * Holds one game's notification settings screen: FeedApi supplies the items, and isSubscribed is
 * true only when the system permission and three settingsProvider settings are all on. All screen
 * state lives in one MutableStateFlow, which updateScreen, showConnectionError and
 * handleServerError change by copy. One-off effects go through a buffered channel that is read as
 * effectFlow. User actions go through guarded, which launches them in viewModelScope and sends any
 * failure other than cancellation to handleErrorState; the init block watches the connection the
 * same way.
 */
package org.galtalin.feed.notifictation.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import gamenotification.GameNotificationEffect
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.aggregator.game.impl.gameslist.presentation.EventLogger
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.notifictation.data.NotificationInfoUiModel
import org.galtalin.feed.notifictation.data.PushSettingsProvider
import org.galtalin.onexcore.data.model.ServerException

/**
 * updateScreen clears isLoading, connectionError and serverError together; a null serverError
 * means no server error is set.
 */
data class GameNotificationState(
    val items: List<NotificationInfoUiModel> = emptyList(),
    val isSubscribed: Boolean = false,
    val isLoading: Boolean = false,
    val connectionError: Boolean = false,
    val serverError: String? = null,
)

/**
 * One load's result, built by loadSubscriptionSettings and applied to state by updateScreen.
 */
data class GameNotificationScreenModel(val items: List<NotificationInfoUiModel>, val isSubscribed: Boolean)

fun interface NotificationPermissionChecker {
    fun isGranted(): Boolean
}

fun interface ErrorTracker {
    fun trackError(throwable: Throwable)
}

class SubscriptionTracker(private val logger: EventLogger) {
    /**
     * Logs a game_subscription event with the item title, the requested state and the screen-wide
     * subscribed flag, each as a string, e.g. enable "true".
     */
    fun track(model: GameNotificationScreenModel, item: NotificationInfoUiModel, enable: Boolean) =
        logger.logEvent("game_subscription", mapOf("item" to item.title, "enable" to "$enable", "subscribed" to "${model.isSubscribed}"))
}

/** The notification settings of one game: which kinds of pushes the user wants for it. */
class GameNotificationViewModel(
    val savedStateHandle: SavedStateHandle,
    private val gameId: Long,
    private val sportId: Long,
    private val api: FeedApi,
    val settingsProvider: PushSettingsProvider,
    val notificationPermissionChecker: NotificationPermissionChecker,
    val mobileServicesScenario: suspend (String) -> Unit,
    val tracker: EventLogger,
    val analytics: ErrorTracker,
    private val connectionFlow: Flow<Boolean>,
) : ViewModel() {
    class StateHolder {
        val b = MutableStateFlow(GameNotificationState())
    }

    val stateHolder = StateHolder()
    val subscriptionTracker = SubscriptionTracker(tracker)
    val connectionObserver = this
    /**
     * BUFFERED lets trySend in sendEffect succeed with no collector until the buffer is full;
     * after that trySend fails and its result is ignored.
     */
    private val effects = Channel<GameNotificationEffect>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each effect to one collector only, and effects sent while nobody
     * collects wait in the buffer.
     */
    val effectFlow = effects.receiveAsFlow()

    init {
        viewModelScope.launch {
            try {
                observeConnection()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                observeNetworkConnectionError(e)
            }
        }
    }

    fun connectionFlow() = connectionFlow

    fun getCurrentState() = stateHolder.b.value

    fun sendEffect(effect: GameNotificationEffect) {
        effects.trySend(effect)
    }

    suspend fun loadSubscriptionSettings(withSubscriptionCheck: Boolean): GameNotificationScreenModel {
        // With withSubscriptionCheck false every item is unchecked whatever the server says, e.g.
        // an item enabled on the server still shows false.
        val items = api.subscriptions(gameId, sportId).map { NotificationInfoUiModel(it.id, it.title, withSubscriptionCheck && it.enabled) }
        // The && chain stops at the first false, so with the permission not granted none of the
        // three settings is read.
        val subscribed = notificationPermissionChecker.isGranted() && settingsProvider.pushPermissionSettings().isEnabled() &&
            settingsProvider.pushSettings().isEnabled() && settingsProvider.subscriptionSettings().isEnabled()
        return GameNotificationScreenModel(items, subscribed)
    }

    fun updateScreen(model: GameNotificationScreenModel) = stateHolder.b.update {
        // Clears both error fields and the loading flag, so a successful load hides any earlier
        // error.
        it.copy(items = model.items, isSubscribed = model.isSubscribed, isLoading = false, connectionError = false, serverError = null)
    }

    fun showConnectionError() = stateHolder.b.update { it.copy(connectionError = true, isLoading = false) }

    /**
     * A ServerException without a message still sets a non-null serverError, the text "Server
     * error".
     */
    fun handleServerError(e: ServerException) = stateHolder.b.update { it.copy(serverError = e.message ?: "Server error", isLoading = false) }

    fun load() = guarded { loadDataAndShowSettings() }

    fun onNotificationClick(item: NotificationInfoUiModel, isChecked: Boolean) = guarded {
        // The server call runs first; if it throws, handleNotificationClick is skipped and the
        // exception goes to handleErrorState.
        api.setSubscription(gameId, item.id, isChecked)
        handleNotificationClick(item, isChecked)
    }

    fun onPermissionResult(granted: Boolean) = guarded { if (granted) enablePushTracking() else handlePermissionDenied() }

    fun onAppPermissionResult(allowed: Boolean) {
        // The setting is written at once, before the launched coroutine of onPermissionResult
        // runs, so any later loadSubscriptionSettings sees the new value.
        settingsProvider.pushPermissionSettings().setEnabled(allowed)
        onPermissionResult(allowed)
    }

    fun onResume() {
        checkPermissionsAndNotify()
    }

    /**
     * Returns at once; block runs later in viewModelScope, so callers can't await it or see its
     * errors.
     */
    private fun guarded(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handleErrorState(e)
            }
        }
    }
}
