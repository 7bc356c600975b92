/*
 * Bonus kinds; every kind except NOTHING counts as a game bonus.
 */
package org.galtalin.games_section.api.models

enum class GameBonusType {
    NOTHING,
    FREE_BET,
    RETURN_HALF,
    DOUBLE_BONUS,
    ;

    fun isFreeBetBonus(): Boolean = this == FREE_BET

    fun isGameBonus(): Boolean = this != NOTHING
}

val GameBonusType.isFreeBetBonus: Boolean get() = isFreeBetBonus()
