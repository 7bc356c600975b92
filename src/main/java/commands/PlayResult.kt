/*
 * A play outcome as a game command: amount, bonus type and bet status.
 */
package commands

import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonusType

data class PlayResult(val amount: Double, val bonusType: GameBonusType, val status: StatusBetEnum) : GameCommand
