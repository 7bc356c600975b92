/*
 * Handles a tap on a game card by finding the game by id in the provider's list and choosing one
 * of two branches. For a supported game that is not under maintenance, it sends both analytics
 * events, records the last action in the background and opens the game, natively or through the
 * web flow. For a missing game, a null type or an unsupported type, it shows tech works instead. A
 * supported game that is under maintenance matches neither condition, so the tap does nothing.
 */
package org.galtalin.games_section.feature.games_slider.impl.presentation.delegates

import androidx.lifecycle.viewModelScope

import gamecard.GameCardModel

import org.galtalin.analytics.domain.scope.games.OneXGamePrecedingScreenType
import org.galtalin.fatmananalytics.api.domain.models.FatmanScreenType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameIds
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.ui_core.utils.launchSafely

suspend fun OneXGameCardViewModelDelegateImpl.onItemClick(
    model: GameCardModel,
    screenName: String,
    screenType: String,
    techWorksRequestKey: String
) {
    val idGame = model.id

    val gameNeedsToOpen = idGame

    // The search is linear, so when ids repeat the first match wins, and no match leaves itemModel
    // null.
    val itemModel = gamesListProvider
        .getGames()
        .firstOrNull { it.id == gameNeedsToOpen }

    val typeValue = itemModel?.gameType

    when {
        itemModel != null && typeValue != null &&
                OneXGameIds.isSupportedType(typeValue) &&
                !itemModel.underMaintenance -> {
            gameCardAnalytics.track(idGame, OneXGamePrecedingScreenType.MainStrip)
            fatmanAnalytics.send(screenName, idGame.toInt(), FatmanScreenType.POPULAR_NEW_TOP)

            // This runs in its own coroutine, so opening the game below does not wait for it, and
            // its failure goes to addLastActionError.
            launchSafely(
                scope = viewModel.viewModelScope,
                onError = { addLastActionError(it) },
                coroutineDispatcher = dispatchers.default()
            ) {
                addLastAction(idGame)
            }

            // Native games open directly, while web games go through openGame in a separate
            // coroutine whose failures reach openGameFailure.
            when (typeValue) {
                is OneXGamesTypeCommon.OneXGamesTypeNative -> openNativeGame(itemModel)
                is OneXGamesTypeCommon.OneXGamesTypeWeb -> {
                    launchSafely(
                        scope = viewModel.viewModelScope,
                        onError = { openGameFailure(it) },
                        coroutineDispatcher = dispatchers.default()
                    ) {
                        openGame(typeValue)
                    }
                }
            }
        }

        // This branch repeats the first branch's null and support checks without the maintenance
        // check.
        itemModel == null || typeValue == null || !OneXGameIds.isSupportedType(typeValue) -> {
            showTechWorks(screenName, screenType, techWorksRequestKey)
        }
    }
}
