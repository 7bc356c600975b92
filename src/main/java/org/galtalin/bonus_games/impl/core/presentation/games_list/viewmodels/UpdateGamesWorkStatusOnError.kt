/*
 * Function-typed error handler holding the view model and passing every throwable it receives to
 * the view model's onError.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

internal class UpdateGamesWorkStatusOnError(
    private val viewModel: BonusGamesViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.onError(p1)
    }
}
