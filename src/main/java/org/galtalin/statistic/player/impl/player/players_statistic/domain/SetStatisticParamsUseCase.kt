/*
 * Wraps the same repository instance that the fragment also gives to GetPlayersStatisticUseCase.
 */
package org.galtalin.statistic.player.impl.player.players_statistic.domain

import org.galtalin.statistic.player.impl.player.players_statistic.data.repositories.PlayersStatisticRepositoryImpl

class SetStatisticParamsUseCase(val repository: PlayersStatisticRepositoryImpl)
