/*
 * Wraps a supplied suspend check so it can be called like a function.
 */
package org.galtalin.games_section.impl.usecases

class CheckGamesMaintenanceUseCase(private val check: suspend () -> Boolean) {
    suspend operator fun invoke(): Boolean = check()
}
