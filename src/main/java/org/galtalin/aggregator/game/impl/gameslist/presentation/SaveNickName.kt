package org.galtalin.aggregator.game.impl.gameslist.presentation

import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.SaveNickNameUseCase

internal suspend fun AggregatorMultiModeGameViewModel.saveNickName(nickName: String) {
    (nickNameUseCase as SaveNickNameUseCase).repository.saveNickName(state.gameInfo.providerId, nickName)
    // Runs only after the save returns, so a thrown save skips the redraw.
    refreshUi()
}
