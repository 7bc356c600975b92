/*
 * Builds the favorite games list. It filters games by the search query, passes the matches to the
 * delegate and maps each game to a UI item. The items are grouped under live and line headers, and
 * the list is paired with whether a query is active.
 */
package org.galtalin.favorites.impl.presentation.category

import champimages.ChampImagesHolder
import gamemappers.toFavoriteGameUiItem
import gamemodelext.teamOneName
import gamemodelext.teamTwoName
import gamemodels.GameModel
import org.galtalin.favorites.impl.presentation.adapters.models.FavoriteGroupHeaderUiItem
import org.galtalin.special_event.api.main.domain.eventinfo.model.SpecialEventInfoModel
import resources.R
import uimodels.UiItem

internal class FavoritesCategoryViewModelLoadGames1_2(
    private val viewModel: FavoritesCategoryViewModel,
    private val champImagesHolder: ChampImagesHolder,
    private val specialEventList: List<SpecialEventInfoModel>
) : suspend (List<GameModel>, String) -> Pair<List<UiItem>, Boolean> {

    override suspend operator fun invoke(
        games: List<GameModel>,
        query: String
    ): Pair<List<UiItem>, Boolean> = with(viewModel) {
        // A game matches on a case-insensitive substring of its championship, sport or either team
        // name; for query "ars", a game with team "Arsenal" passes.
        val games_ = if (query.isNotEmpty()) {
            games.filter { game ->
                if (query.isEmpty()) true
                else game.champName.contains(query, true) || game.sportName.contains(query, true)
                    || game.teamOneName().contains(query, true)
                    || game.teamTwoName().contains(query, true)
            }
        } else games
        // An empty filter result leaves the delegate with its previous games.
        if (games_.isNotEmpty()) {
            delegate.updateGames(games_)
        }

        // Shared mapping inputs are read once per call, including a single remoteConfigUseCase
        // call, rather than once per game.
        val resources = resourceManager
        val imageLoader1 = imageLoader
        val refService = remoteConfigUseCase()
        val dynamicImageSizes = remoteConfig.dynamicImageSizes
        val requestLookingFor = remoteConfig.requestLookingFor
        val live = ArrayList<UiItem>()
        val line = ArrayList<UiItem>()

        // partition keeps source order in each group; from games [live A, line B, live C], live
        // gets A, C and line gets B.
        games_.partition { it.isLive }.let { (liveGames, lineGames) ->
            liveGames.forEach { game ->
                live.add(
                    game.toFavoriteGameUiItem(
                        resources,
                        imageLoader1,
                        refService,
                        dynamicImageSizes,
                        requestLookingFor,
                        champImagesHolder,
                        specialEventList
                    )
                )
            }
            lineGames.forEach { game ->
                line.add(
                    game.toFavoriteGameUiItem(
                        resources,
                        imageLoader1,
                        refService,
                        dynamicImageSizes,
                        requestLookingFor,
                        champImagesHolder,
                        specialEventList
                    )
                )
            }
        }

        buildList<UiItem> {
            // A group with no games gets neither header nor items, so with no matching games the
            // list is empty.
            if (live.isNotEmpty()) {
                // The header carries its group's item count, 2 for A and C above, and precedes
                // those items.
                add(
                    FavoriteGroupHeaderUiItem.LiveCategory(
                        live.size,
                        resources.getString(R.string.live_games_new),
                        false
                    )
                )
                addAll(live)
            }
            // Line items always follow the live group.
            if (line.isNotEmpty()) {
                add(
                    FavoriteGroupHeaderUiItem.LineCategory(
                        line.size,
                        resources.getText(R.string.line_games),
                        false
                    )
                )
                addAll(line)
            }
        } to query.isNotEmpty()
    }

}
