package spinner

import androidx.compose.foundation.lazy.LazyListState
import games.GameItem

/** One column of the games spinner: its games, repeated down the list that [listState] scrolls. */
class SpinnerColumn(val listState: LazyListState, val games: List<GameItem>)
