/*
 * Filters games by a search query and returns the query paired with the result, matching
 * case-insensitively against the game name, championship, sport and both team names.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

import mappers.firstTeamName
import mappers.secondTeamName
import models.GameModel

internal fun filterByQuery(
    games: List<GameModel>,
    query: String,
): Pair<String, List<GameModel>> =
    query to
            if (query.isNotEmpty()) {
                games.filter {
                        game ->
                    game.name.contains(query, ignoreCase = true) ||
                            game.champName.contains(query, ignoreCase = true) ||
                            game.sportName.contains(query, ignoreCase = true) ||
                            game.firstTeamName().contains(query, ignoreCase = true) ||
                            game.secondTeamName().contains(query, ignoreCase = true)
                }
            } else {
                // An empty query keeps every game, so clearing the search brings back the full
                // list.
                games
            }
