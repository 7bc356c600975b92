/*
 * Any time-limit change reruns checkTimeLimit; the enabled value is ignored.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

internal suspend fun GameVideoViewModel.onTimeLimitChanged(enabled: Boolean) {
    checkTimeLimit()
}
