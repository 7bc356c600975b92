/*
 * Wraps the players statistic repository; the view model reaches the cached statistic through it.
 */
package org.galtalin.statistic.player.impl.player.players_statistic.domain

import org.galtalin.statistic.player.impl.player.players_statistic.data.repositories.PlayersStatisticRepositoryImpl

class GetPlayersStatisticUseCase(val repository: PlayersStatisticRepositoryImpl)
