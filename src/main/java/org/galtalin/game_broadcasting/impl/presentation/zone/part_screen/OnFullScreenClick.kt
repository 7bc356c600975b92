/*
 * Forwards a full-screen click to the full-screen use case as a FullScreenEvent.
 */
package org.galtalin.game_broadcasting.impl.presentation.zone.part_screen

import screenmode.FullScreenEvent

suspend fun GameZoneViewModel.onFullScreenClick() {
    fullScreenUseCase(FullScreenEvent)
}
