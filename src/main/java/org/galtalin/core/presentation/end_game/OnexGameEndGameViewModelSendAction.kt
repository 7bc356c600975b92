/*
 * Hands an end-game event to the command queue through send.
 */
package org.galtalin.core.presentation.end_game

internal suspend fun OnexGameEndGameViewModel.sendAction(event: EndGameEvent) {
    commandQueue.send(event)
}
