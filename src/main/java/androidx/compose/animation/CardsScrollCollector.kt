package androidx.compose.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType

/**
 * The game cards' scroll collectors. [tag] 4: when the cards list stops scrolling, reports the
 * first visible card. [tag] 5: follows the list's (index, offset) and moves the indicator's
 * progress to the first visible card.
 */
@Suppress("UNCHECKED_CAST")
class CardsScrollCollector(private val first: Any, private val tag: Int, private val second: Any, private val third: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (tag == 4) {
            val wasScrolling = first as Ref.ObjectRef<Boolean>
            if (wasScrolling.element == true && value == false) {
                val card = (second as LazyListState).layoutInfo.visibleItemsInfo.firstOrNull()?.key as? InfoGameType
                card?.let { (third as (InfoGameType) -> Unit)(it) }
            }
            wasScrolling.element = value as Boolean
        } else {
            val (index, offset) = value as Pair<Int?, Int?>
            val previousOffset = first as MutableIntState
            val currentOffset = second as MutableIntState
            previousOffset.intValue = currentOffset.intValue
            currentOffset.intValue = offset ?: 0
            (third as Animatable<Float, AnimationVector1D>).animateTo((index ?: 0).toFloat())
        }
    }
}
