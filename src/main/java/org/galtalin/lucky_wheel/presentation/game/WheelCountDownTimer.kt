/*
 * Counts down a wheel wait in one-second ticks, writes the seconds left into the view model's
 * stageState and runs the given action at the end. WheelTimerAction reloads the wheel.
 */
package org.galtalin.lucky_wheel.presentation.game

import android.os.CountDownTimer
import kotlinx.coroutines.flow.update

class WheelCountDownTimer(private val viewModel: LuckyWheelGameViewModel, private val action: () -> Unit, millis: Long) : CountDownTimer(millis, 1000L) {
    /**
     * Integer division rounds down: 59999 ms shows 59 s.
     */
    override fun onTick(millisUntilFinished: Long) = viewModel.stageState.update { it.copy(secondsLeft = millisUntilFinished / 1000) }

    override fun onFinish() = action()
}

class WheelTimerAction(private val viewModel: LuckyWheelGameViewModel, private val id: Int) : () -> Unit {
    override fun invoke() {
        viewModel.loadWheel()
    }
}
