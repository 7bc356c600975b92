/*
 * A card with its count of winning plays and its help-visibility flag.
 */
package org.galtalin.games_mania.presentation.game

import org.galtalin.games_mania.data.GamesManiaCard

data class CardInfo(val card: GamesManiaCard, val findPairs: Int, val showCurrentHelpInfo: Boolean)
