/*
 * Pushes an event into eventChannel through its send call, suspending until send returns.
 */
package org.galtalin.core.presentation.bet_settings

public suspend fun GamesBetSettingsViewModel.sendAction(event: GamesBetSettingsEvent) {
    eventChannel.send(event)
}
