package org.galtalin.core.data

enum class LuckyWheelBonusType {
    NOTHING,
}
