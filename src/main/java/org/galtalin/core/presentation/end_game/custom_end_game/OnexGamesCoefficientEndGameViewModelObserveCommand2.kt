package org.galtalin.core.presentation.end_game.custom_end_game

import commands.GameCommand
import kotlinx.coroutines.flow.FlowCollector

// Error handler of the observed command flow: only prints the error.
internal class OnexGamesCoefficientEndGameViewModelObserveCommand2 {
    suspend operator fun invoke(
        collector: FlowCollector<GameCommand>,
        throwable: Throwable,
    ) {
        // The error is only printed; nothing is emitted into the collector.
        throwable.printStackTrace()
    }
}
