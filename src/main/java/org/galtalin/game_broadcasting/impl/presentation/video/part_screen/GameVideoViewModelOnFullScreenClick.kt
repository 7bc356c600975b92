/*
 * A full-screen click asks fullScreenUseCase for the DEFAULT full-screen mode.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

import broadcasting.FullScreenMode

internal suspend fun GameVideoViewModel.onFullScreenClick() {
    fullScreenUseCase(FullScreenMode.DEFAULT)
}
