/*
 * Builds the bonus games list from the previews returned by bonusGamesUseCase and writes it into
 * stateHolder. Enabled previews become BonusGameItem cards. When no preview is enabled, an
 * error-style empty view is stored instead. After a non-empty list is published, previews that are
 * disabled or under maintenance are passed to updateGamesWorkStatus.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

import cardtags.toGameCardTag
import gamecard.GameCardState
import gamecard.GameImageState
import gamecard.GameNameState
import gameslist.BonusGameItem
import images.ImageUrl
import kotlinx.coroutines.flow.update
import org.galtalin.onexuser.domain.entity.onexgame.configs.toGameTypeName
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import org.galtalin.uikit.compose.components.empty.DsEmptyColorType
import org.galtalin.uikit.compose.components.empty.DsEmptyStyleType
import resources.R as GamesUiKitR
import resources.R as UiCommonLocalR

/**
 * gamesSectionScenario runs before the previews are fetched, on both the empty and the filled
 * path.
 */
internal suspend fun BonusGamesViewModel.loadBonusGames() {
    gamesSectionScenario()

    val previews = bonusGamesUseCase()
    // Disabled previews are dropped here, so when none was returned or every one is disabled, the
    // empty branch runs.
    val availablePreviews = previews.filter { it.enable }

    if (availablePreviews.isEmpty()) {
        val emptyState = lottieEmptyViewFactory.createEmptyView(
            LottieSet.ERROR,
            DsEmptyStyleType.LOTTIE,
            DsEmptyColorType.THEME,
            0,
            UiCommonLocalR.string.empty_str,
            UiCommonLocalR.string.data_empty_games_error,
            UiCommonLocalR.string.empty_str,
            UiCommonLocalR.string.empty_str,
            UiCommonLocalR.string.empty_str,
            0L
        )

        stateHolder.update {
            it.copy(
                isLoading = false,
                emptyState = emptyState,
                onRetry = null,
            )
        }
        // The state changes in two updates, so between them isLoading is already false while games
        // still holds the earlier list.
        stateHolder.update {
            it.copy(
                isEmptyVisible = true,
                games = emptyList(),
            )
        }
    } else {
        val imagePath = gameTitleProvider.getTitle()

        val newGames = availablePreviews.map { preview ->
            val url = "$imagePath${preview.gameType.toGameTypeName()}"
            val tag = preview.gameFlag.toGameCardTag()
            BonusGameItem(
                card = GameCardState(
                    id = preview.id,
                    image = if (preview.underMaintenance) {
                        GameImageState.UnderMaintenance(
                            ImageUrl(url),
                            GamesUiKitR.drawable.ic_games_placeholder,
                            null,
                            tag
                        )
                    } else {
                        GameImageState.Available(
                            ImageUrl(url),
                            GamesUiKitR.drawable.ic_games_placeholder,
                            null,
                            tag,
                            null
                        )
                    },
                    name = GameNameState(preview.gameName)
                ),
                gameType = preview.gameType,
                gameFlag = preview.gameFlag,
                gameName = preview.gameName,
                iFrame = preview.forceIFrame,
                fullScreenEnabled = preview.fullScreenEnable
            )
        }

        stateHolder.update {
            it.copy(
                isLoading = false,
                isEmptyVisible = true,
                games = newGames,
            )
        }

        // Games under maintenance or disabled get their work status refreshed.
        val (_, gamesWorkStatusToUpdate) = previews.partition {
            // Partition runs over the unfiltered previews, so disabled games that were dropped
            // from the list above still reach the refresh.
            !it.underMaintenance && it.enable
        }
        // No refresh is started when every preview is enabled and not under maintenance.
        if (gamesWorkStatusToUpdate.isNotEmpty()) {
            updateGamesWorkStatus(gamesWorkStatusToUpdate.map { it.id })
        }
    }
}
