/*
 * Opens a web game after reading its info and its open setting. It opens at once when the setting
 * is on and the restriction check returns false. Otherwise it loads the games list and opens only
 * if that list is non-empty.
 */
package org.galtalin.games_section.feature.games_slider.impl.presentation.delegates

import events.EmptyGamesEvent

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameIds
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

suspend fun OneXGameCardViewModelDelegateImpl.onWebGameClicked(
    gameType: OneXGamesTypeCommon.OneXGamesTypeWeb,
) {
    val isWebGame = gameInfoUseCase.invoke(
        id = OneXGameIds.id(gameType),
    )

    val isOpenGame = gameSettingsUseCaseHolder.get(OneXGameIds.id(gameType))
    if (isOpenGame && !restrictionChecker.check()) {
        openWebGame(OneXGameIds.id(gameType), isWebGame)
        return
    }

    // Reached when the setting is off or the restriction check returns true. An empty list sends
    // EmptyGamesEvent instead of opening.
    val gamesList = gamesProvider.load()
    when {
        gamesList.isEmpty() -> eventSender.send(EmptyGamesEvent)
        else -> openWebGame(OneXGameIds.id(gameType), isWebGame)
    }
}
