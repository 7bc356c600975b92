package org.galtalin.games_section.impl.usecases

/** True while the test section's domain toggle is on. */
class DomainStateToggled(private val isToggled: () -> Boolean) {
    operator fun invoke(): Boolean = isToggled()
}
