/*
 * A game's id together with its work status.
 */
package model

import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum

data class GameWorkStatusModel(
    val gameId: Long,
    val workStatusEnum: WorkStatusEnum,
)
