package org.galtalin.cyber.game.core.presentation.find_live

/** The find-live countdown's step, in milliseconds. */
object FindLiveCountdown {
    const val tickInterval: Long = 1000L
}
