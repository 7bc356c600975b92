/*
 * Pushes the event into commandChannel, suspending while the channel is full.
 */
package org.galtalin.crystal.presentation.game

internal suspend fun CrystalGameViewModel.send(event: ViewEvent) {
    commandChannel.send(event)
}
