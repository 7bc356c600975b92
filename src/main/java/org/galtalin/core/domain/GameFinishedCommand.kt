/*
 * Round-end command; the balance panel reads newBalance and accountId from it, then goes idle.
 */
package org.galtalin.core.domain

import org.galtalin.games_section.api.models.GameBonusType

data class GameFinishedCommand(
    val winSum: Double,
    val status: StatusBetEnum,
    val isNewRecord: Boolean,
    val newBalance: Double,
    val coefficient: Double,
    val bonusType: GameBonusType,
    val accountId: Long,
) : GameCommand
