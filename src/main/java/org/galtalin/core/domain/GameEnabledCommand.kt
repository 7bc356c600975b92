/*
 * Command carrying one enabled flag over the game command bus.
 */
package org.galtalin.core.domain

data class GameEnabledCommand(val enabled: Boolean) : GameCommand
