package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.common

/** How a bet's coefficient last changed. */
enum class CoefficientChangeState { NONE, HIGHER, LOWER, BLOCKED, CHANGED_BLOCKED, UNLOCKED }
