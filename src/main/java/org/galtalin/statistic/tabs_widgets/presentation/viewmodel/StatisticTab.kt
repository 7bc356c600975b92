/*
 * Maps each tab key from the backend menu to a factory for the screen that tab opens.
 * StatisticMainViewModel matches menu keys against the constant names, so renaming a constant
 * changes which key it answers to. Each lambda receives (game id, sport id, first team id) and
 * passes on only what its screen needs.
 */
package org.galtalin.statistic.tabs_widgets.presentation.viewmodel

import navigation.Screen
import org.galtalin.statistic.fight_statistic.presentatiton.FightStatisticScreen
import org.galtalin.statistic.lastgames.presentation.LastGamesScreen
import org.galtalin.statistic.lineup.presentation.LineUpScreen
import org.galtalin.statistic.lineup.presentation.viewmodel.LineUpNewScreen
import org.galtalin.statistic.news.presenation.components.NewsStatisticScreen
import org.galtalin.statistic.player.impl.player.players_statistic.presentation.PlayersStatisticScreen
import org.galtalin.statistic.rating.api.di.RatingStatisticScreenParams
import org.galtalin.statistic.rating.impl.rating_statistic.presentation.RatingStatisticScreen
import org.galtalin.statistic.team.impl.team_future_match.presentation.TeamFeatureMatchScreen
import org.galtalin.statistic.team.impl.team_statistic.TeamStatisticScreen
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.TennisWinLossScreen
import org.galtalin.statistic.text_broadcast.presentation.components.TextBroadcastStatisticScreen
import org.galtalin.statistic.upcoming_events.presentation.UpcomingEventsScreen

/** A section of a game's statistic, named as the backend's menu names it, and its screen (game, sport, first team). */
enum class StatisticTab(val screen: (String, Long, Long) -> Screen) {
    /**
     * The only tab that passes both the game id and the sport id.
     */
    FIGHT({ game, sport, _ -> FightStatisticScreen(game, sport) }),
    /**
     * Passes the game id together with a fixed second argument.
     */
    LINE_UP({ game, _, _ -> LineUpScreen(game, "line_up") }),
    LINE_UP_NEW({ game, _, _ -> LineUpNewScreen(game) }),
    PLAYERS({ game, _, _ -> PlayersStatisticScreen(game) }),
    /**
     * The game id is wrapped in the game variant of the rating screen's parameters.
     */
    RATING({ game, _, _ -> RatingStatisticScreen(RatingStatisticScreenParams.GameParamsStatistic(game)) }),
    /**
     * Uses only the sport id and ignores the game.
     */
    UPCOMING_EVENTS({ _, sport, _ -> UpcomingEventsScreen(sport) }),
    LAST_GAMES({ game, _, _ -> LastGamesScreen(game) }),
    /**
     * Like UPCOMING_EVENTS, this tab depends only on the sport.
     */
    WINS_AND_LOSSES({ _, sport, _ -> TennisWinLossScreen(sport) }),
    /**
     * This and TEAM_MATCHES are the only tabs that read the team id, which is why
     * StatisticMainViewModel refuses them when no first team is known.
     */
    TEAM({ game, _, team -> TeamStatisticScreen(game, team) }),
    TEAM_MATCHES({ game, _, team -> TeamFeatureMatchScreen(game, team) }),
    NEWS({ game, _, _ -> NewsStatisticScreen(game) }),
    /**
     * The remaining tabs need only the game id.
     */
    TEXT_BROADCAST({ game, _, _ -> TextBroadcastStatisticScreen(game) }),
}
