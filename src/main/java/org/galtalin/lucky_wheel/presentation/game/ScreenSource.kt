package org.galtalin.lucky_wheel.presentation.game

/** Where the wheel's countdown shows: nowhere, or on the wheel's game screen. */
enum class ScreenSource {
    NONE,
    GAME,
}
