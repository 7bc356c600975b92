/*
 * Command carrying a Throwable over the game command bus.
 */
package org.galtalin.core.domain

data class GameErrorCommand(val throwable: Throwable) : GameCommand
