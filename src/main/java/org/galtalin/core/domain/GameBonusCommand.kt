/*
 * Command carrying a GameBonus over the game command bus.
 */
package org.galtalin.core.domain

import org.galtalin.games_section.api.models.GameBonus

data class GameBonusCommand(val bonus: GameBonus) : GameCommand
