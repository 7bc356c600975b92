package org.galtalin.games_section.api.models

data class GameBonus(
    val bonusId: Long = 0,
    val bonusType: GameBonusType = GameBonusType.NOTHING,
) {
    fun isDefault(): Boolean = this == DEFAULT_BONUS

    companion object {
        val DEFAULT_BONUS = GameBonus()
    }
}
