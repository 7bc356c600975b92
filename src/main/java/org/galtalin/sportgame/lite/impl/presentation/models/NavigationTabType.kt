/*
 * Names the lite screen's two navigation tabs: game board and broadcast.
 */
package org.galtalin.sportgame.lite.impl.presentation.models

enum class NavigationTabType { GAME_BOARD, BROADCAST }
