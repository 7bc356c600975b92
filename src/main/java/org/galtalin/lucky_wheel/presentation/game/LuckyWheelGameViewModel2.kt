/*
 * Waits briefly, sends the lite game command, then marks bet factors as loaded, always in that
 * order.
 */
package org.galtalin.lucky_wheel.presentation.game

import gamesdomain.GameCommand.GameCommandLite
import kotlinx.coroutines.delay
import org.galtalin.core.domain.usecases.bet.SetFactorsLoadedScenario

internal suspend fun LuckyWheelGameViewModel.loadFactorsAndSetLoaded(setFactorsLoadedScenario: SetFactorsLoadedScenario) {
    delay(DELAY_BEFORE_LOAD_FACTORS)
    gameCommandUseCase(command = GameCommandLite)
    setFactorsLoadedScenario(isFactorsLoaded = true)
}

/**
 * Pause of 50 ms before the command is sent.
 */
private const val DELAY_BEFORE_LOAD_FACTORS = 50L
