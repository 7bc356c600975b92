/*
 * Marks where a wheel stage comes from; NONE makes the screen show the free-spin label.
 */
package org.galtalin.lucky_wheel.presentation.game

enum class ScreenSource {
    NONE,
    GAME,
}
