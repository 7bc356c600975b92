/*
 * Sends a ChannelEvent into the view model's channel, suspending until the channel accepts it.
 */
package org.galtalin.core.presentation.menu.options.delay

internal suspend fun OnexGameDelayOptionsViewModel.sendChannelAction(action: ChannelEvent) {
    channel.send(action)
}
