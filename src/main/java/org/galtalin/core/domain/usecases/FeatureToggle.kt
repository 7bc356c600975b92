package org.galtalin.core.domain.usecases

/** Tells whether one feature or mode of a game screen is on. */
class FeatureToggle(private val enabled: () -> Boolean) {
    fun isEnabled(): Boolean = enabled()
}
