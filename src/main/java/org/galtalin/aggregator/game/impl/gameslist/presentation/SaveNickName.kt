/*
 * Saves the nickname under the current game's provider id, then refreshes the UI.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation


internal suspend fun AggregatorMultiModeGameViewModel.saveNickName(nickName: String) {
    nickNameUseCase.repository.saveNickName(state.gameInfo.providerId, nickName)
    refreshUi()
}
