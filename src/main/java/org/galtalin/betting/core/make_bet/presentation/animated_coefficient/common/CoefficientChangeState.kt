/*
 * States a coefficient can be in, each mapped to one change animation.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.common

enum class CoefficientChangeState { NONE, HIGHER, LOWER, BLOCKED, CHANGED_BLOCKED, UNLOCKED }
