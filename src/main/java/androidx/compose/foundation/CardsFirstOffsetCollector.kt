package androidx.compose.foundation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows the first visible card's offset: the last offset moves to [scrollFromPosition], the new
 * one to [currentOffset], and [scrollToPosition] takes the card that is now first.
 */
class CardsFirstOffsetCollector(
    private val currentOffset: MutableIntState,
    private val scrollToPosition: MutableIntState,
    private val scrollState: LazyListState,
    private val scrollFromPosition: MutableIntState,
    private val tag: Int,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        scrollFromPosition.intValue = currentOffset.intValue
        currentOffset.intValue = value ?: 0
        scrollToPosition.intValue = scrollState.firstVisibleItemIndex
    }
}
