package org.galtalin.core.data

enum class LuckyWheelBonusType {
    NOTHING,
    FREE_BET,
    RETURN_HALF,
    DOUBLE_BONUS,
    FREE_SPIN,
}
