/*
 * Sends the given options action into the view model's channel for its consumers.
 */
package org.galtalin.core.presentation.menu.options

suspend fun OnexGameOptionsViewModel.sendChannelActionAction(
    newState: OptionsAction
) {
    channel.send(newState)
}
