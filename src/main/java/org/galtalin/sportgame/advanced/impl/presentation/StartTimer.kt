package org.galtalin.sportgame.advanced.impl.presentation

import nd5.TimerModel

/** A tick of the game clock goes into the state. */
class `GameAdvancedViewModel$startTimer$1`(private val viewModel: GameAdvancedViewModel, continuation: Any?) : suspend (TimerModel) -> Unit {
    override suspend fun invoke(timer: TimerModel) = TimerStateUpdater(viewModel)(timer)
}

object `GameAdvancedViewModel$startTimer$2` : (Throwable) -> Unit {
    val INSTANCE get() = this

    override fun invoke(error: Throwable) = error.printStackTrace()
}
