/*
 * Records connectivity and restarts polling. When offline, polling runs every 3 seconds. When
 * online, polling uses -1, the default launchAvailablePlayersJob resolves.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

import duelmodel.PlayersDuelState
import duelstate.ConnectionState
import duelstate.ErrorViewState
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import resources.Strings

internal suspend fun PlayersDuelViewModel.observeInternetConnection(connection: Boolean) {
    isInternetAvailable = connection
    if (!connection) {
        val presenterState = playersDuelState.value
        // The error screen appears only when both teams are empty. Otherwise the current screen
        // stays.
        if (presenterState == PlayersDuelState(emptyList(), emptyList())) {
            screenState.value = ErrorViewState(
                lottieConfigFactory.create(LottieSet.ERROR, Strings.no_connection_title)
            )
            internetJob?.cancel()
            startPolling(3L)
        } else {
            internetJob?.cancel()
            startPolling(3L)
        }
    } else {
        // The previous job is cancelled before restarting, so one poll replaces another.
        screenState.value = ConnectionState.Connected
        internetJob?.cancel()
        startPolling(-1L)
    }
}
