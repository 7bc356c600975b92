/*
 * Reports a sub-games error only by printing its stack trace.
 */
package org.galtalin.sportgame.advanced.impl.presentation

internal object PrintSubGamesError {
    suspend operator fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
