/*
 * A game bonus; the all-default instance stands for no bonus, which isDefault checks.
 */
package org.galtalin.games_section.api.models

data class GameBonus(
    val bonusId: Long = 0,
    val bonusType: GameBonusType = GameBonusType.NOTHING,
    val gameTypeId: Long = 0,
    val freeBetSum: Double = 0.0,
) {
    fun isDefault(): Boolean = this == DEFAULT_BONUS

    companion object {
        val DEFAULT_BONUS = GameBonus()
    }
}
