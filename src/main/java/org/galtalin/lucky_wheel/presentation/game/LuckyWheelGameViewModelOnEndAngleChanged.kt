/*
 * Publishes the wheel's final angle to endAngleFlow, suspending until emit returns.
 */
package org.galtalin.lucky_wheel.presentation.game

internal suspend fun LuckyWheelGameViewModel.onEndAngleChanged(endAngle: Float) {
    endAngleFlow.emit(endAngle)
}
