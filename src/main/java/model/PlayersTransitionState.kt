package model

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/** The players pager while it is dragged: the player under it, the one it moves to, and how far. */
class PlayersTransitionState(
    val currentPlayer: MutableState<String?>,
    val adjacentPlayer: MutableState<String?>,
    val progress: MutableFloatState,
)
