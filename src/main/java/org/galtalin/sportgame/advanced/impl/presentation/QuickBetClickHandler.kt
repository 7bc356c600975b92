/*
 * Handles a quick-bet click by running the quick-bet use case, then sending the quick-bet action.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import cc4.QuickBetUseCase
import kotlinx.coroutines.CoroutineScope

/**
 * Вызывает [QuickBetUseCase] и затем отправляет [QuickBetAction].
 */
internal class QuickBetClickHandler(private val viewModel: GameAdvancedViewModel) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        viewModel.quickBetUseCase.invoke(false)
        // Runs only after the suspending call returns; if it throws, no action is sent.
        viewModel.sendAction(QuickBetAction)
    }
}
