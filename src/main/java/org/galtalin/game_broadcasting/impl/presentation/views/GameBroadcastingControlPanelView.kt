package org.galtalin.game_broadcasting.impl.presentation.views

import kotlin.time.Duration.Companion.seconds

/** The play controls over a broadcast: how long they stay up after a tap. */
class GameBroadcastingControlPanelView {
    companion object {
        val AUTO_HIDE_CONTROLS_TIMEOUT = 3.seconds
        const val AUTO_HIDE_DELAY_MS = 3000
        val VISIBLE_TIME_DELAY = 3.seconds
    }
}
