/*
 * Sends the event into channelActions and suspends until send returns.
 */
package org.galtalin.core.presentation.balance

internal suspend fun OnexGameBalanceViewModel.sendChannelAction(event: LuxuryEvent) {
    channelActions.send(event)
}
