/*
 * Builds the popular games state after initialization by loading favorites and categories,
 * filtering each category's games and publishing the result to gamesState, then requests the work
 * status for the collected game ids.
 */
package org.galtalin.games_section.feature.popular.presentation

import org.galtalin.core.domain.GamesCategoryTypeEnum
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.onexuser.domain.entity.onexgame.configs.id
import popularmodels.PopularGamesContent

internal suspend fun PopularOneXGamesViewModel.getGames() {
    awaitInitialization()

    val favoriteGames = gamesScenario.load()
    val games = categoriesScenario.load()
    val categories = categoriesScenario.load()

    // Keeps categories whose type matches a GamesCategoryTypeEnum id and drops games that are not
    // open, are the lucky wheel, or are already favorites; categories left with no games are
    // removed, so a category holding only favorites disappears.
    val categoriesWithGames = categories
        .filter { category ->
            category.type in GamesCategoryTypeEnum.entries.map { it.id }
        }
        .map { category ->
            category.copy(
                games = category.games
                    .filter { game ->
                        game.openGame &&
                            game.gameId.id != OneXGamesType.LUCKY_WHEEL.gameId &&
                            game.gameId.id !in favoriteGames.map { favoriteGame -> favoriteGame.game.gameId.id }
                    }
            )
        }
        .filter { categoryGames -> categoryGames.games.isNotEmpty() }

    val popularGamesContent =
        PopularGamesContent(
            games = categoriesWithGames,
            favoritesGames = favoriteGames
        )

    // Once gamesLoaded is true it stays true, and the provider is asked only while it is false.
    if (!gamesLoaded) {
        gamesLoaded = settings.provider.isEnabled()
    }

    gamesState.value = if (categoriesWithGames.isNotEmpty()) {
        PopularUiContent(popularGamesContent)
    } else {
        PopularUiState.Empty
    }

    // Gathers distinct ids across all categories, skipping any game that is open but has no demo.
    val gamesIds = games
        .flatMap { categoryGames ->
            categoryGames.games
                .filter { game ->
                    if (!game.demoAvailable && game.openGame) {
                        return@filter false
                    }
                    true
                }.map { game ->
                    game.gameId.id
                }
        }
        .distinct()

    // The work status call is skipped when no ids remain, and its errors go to handleGameError.
    if (gamesIds.isNotEmpty()) {
        updateWorkStatus.updateWorkStatus(
            gamesIds = gamesIds,
            screenName = "PopularOneXGamesViewModel.updateGamesWorkStatus",
            errorHandler = { throwable -> handleGameError(throwable) }
        )
    }
}
