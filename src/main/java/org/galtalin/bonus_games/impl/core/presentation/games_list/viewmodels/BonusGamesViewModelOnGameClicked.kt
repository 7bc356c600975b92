/*
 * Handles a game click passed in from a bundle. After gamesSectionScenario, it stops with a
 * tech-works message when the section check reports enabled. Otherwise it finds the preview by id,
 * registers a tech-works result listener and opens the game screen.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

import fragmentresult.fragmentResultListener
import gameactions.GameClickAction
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

internal suspend fun BonusGamesViewModel.onGameClickedFromBundle(action: GameClickAction) {
    gamesSectionScenario()

    val isTechWorks = gamesSectionStateUseCase.isEnabled()
    if (isTechWorks) {
        stateHolder.update {
            it.copy(isLoading = false, isEmptyVisible = true)
        }
        showTechWorksMessage()
        return
    }

    // An id that is not among the previews returns silently, before any listener is registered.
    val game = bonusGamesUseCase()
        .firstOrNull { it.id == action.id }
        ?: return

    val type = OneXGamesTypeCommon.fromId(game.id, game.forceIFrame)

    // The previous listener is disposed first, so only the newest click receives the tech-works
    // result.
    gameResultJob?.dispose()
    gameResultJob = router.fragmentResultListener(
        key = "GamesActionsFragmentResultModel.TECH_WORKS_GAME_SCREEN_RESULT_KEY",
        block = {
            onTechWorksGameResultReceived(it, action.sendBackResultKey)
        }
    )
    openGameScreen(
        gameType = type,
        selectItemId = action.id,
        screenName = action.screenName.ifBlank { game.gameName },
        // A blank source falls back to the class name of the running coroutine.
        source = action.source.ifBlank { currentCoroutineContext().job::class.java.simpleName },
        sendBackResultKey = action.sendBackResultKey
    )
}
