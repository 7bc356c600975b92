/*
 * Crystal game models: coefficients per crystal type, whose list entries may be null, and a game
 * state in which every field except rounds has a default.
 */
package crystalmodels

import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.crystal.domain.models.CrystalTypeEnum
import org.galtalin.games_section.api.models.GameBonus

data class CrystalCoeffsModel(val coeffs: Map<CrystalTypeEnum, List<Double?>>)

data class CrystalGameModel(
    val rounds: Int,
    val finsum: Double = 0.0,
    val defaultIsRisk: StatusBetEnum = StatusBetEnum.UNDEFINED,
    val bsl: Double = 0.0,
    val coefficient: Double = 0.0,
    val bonus: GameBonus = GameBonus.DEFAULT_BONUS,
    val balans: Long = 0,
)
