package fl2

import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus

/** An eastern nights game ([sessionId] 0 where none runs); [choice] holds the door opened at each step. */
data class GameState2(
    val sessionId: Long,
    val accountId: Long,
    val betSum: Double,
    val bonus: GameBonus,
    val step: Int,
    val coefficient: Double,
    val winSum: Double,
    val status: StatusBetEnum,
    val choice: List<Int>,
) {
    val isFinished: Boolean get() = status == StatusBetEnum.LOSE || winSum > 0
}
