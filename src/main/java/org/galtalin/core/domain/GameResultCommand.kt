/*
 * Command carrying one action's outcome: win sum, bonus type, bet status and game-over flag.
 */
package org.galtalin.core.domain

import org.galtalin.games_section.api.models.GameBonusType

data class GameResultCommand(
    val winSum: Double,
    val bonusType: GameBonusType,
    val statusBet: StatusBetEnum,
    val isGameOver: Boolean,
    val actionNumber: Int,
) : GameCommand
