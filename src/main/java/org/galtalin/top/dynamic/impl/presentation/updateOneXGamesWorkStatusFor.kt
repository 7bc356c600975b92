/*
 * Updates the work status for the given game ids, then calls refreshWorkStatus.
 */
package org.galtalin.top.dynamic.impl.presentation

internal suspend fun DynamicTopViewModel.updateOneXGamesWorkStatusFor(gameIdList: List<Long>) {
    gamesWorkStatusUseCase.invoke(gameIdList)
    refreshWorkStatus()
}
