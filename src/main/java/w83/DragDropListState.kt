package w83

import androidx.compose.foundation.lazy.LazyListState

/** The list whose cells are dragged; a drag scrolls [lazyListState]. */
class DragDropListState(val lazyListState: LazyListState)
