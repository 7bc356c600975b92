/*
 * Error callback, usable wherever a (Throwable) -> Unit is expected, that forwards the throwable
 * unchanged to BonusGamesViewModel.onError.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

internal class LoadBonusGamesOnError(
    private val viewModel: BonusGamesViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.onError(p1)
    }
}
