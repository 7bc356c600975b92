/*
 * A shared one-second interval, in milliseconds, for timer updates.
 */
package org.galtalin.cyber.game.core.compose

object TimerConstants {
    const val UPDATE_INTERVAL_MS: Long = 1000L
}
