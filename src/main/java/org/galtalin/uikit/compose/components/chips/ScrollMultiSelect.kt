package org.galtalin.uikit.compose.components.chips

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

/**
 * Прокручивает [LazyListState] к указанному [index] в режиме множественного выбора.
 *
 * Если элемент виден вместе с запасом в половину своей ширины — прокрутка не производится.
 * Если он выходит за границы экрана — выполняется анимированная прокрутка,
 * чтобы он оказался в видимой области.
 * Если элемента нет среди видимых — выполняется переход к нему.
 *
 * @param index Индекс целевого элемента, к которому нужно прокрутить.
 */
internal suspend fun LazyListState.scrollMultiSelect(
    index: Int
) {
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }

    if (item != null) {
        // Конец элемента плюс половина его ширины
        val endOffset = item.offset + item.size + item.size / 2
        val viewportWidth = layoutInfo.viewportSize.width
        val delta = when {
            // A negative offset gives a negative delta, which scrolls back by exactly the clipped
            // amount.
            item.offset < 0 -> item.offset.toFloat() // прокрутка влево
            endOffset > viewportWidth -> (endOffset - viewportWidth).toFloat() // прокрутка вправо
            else -> return // уже видно, ничего не делаем
        }
        animateScrollBy(delta, scrollAnimationSpec)
    } else {
        // An item that is not visible gets no delta. scrollToItem is called with the index and a zero offset.
        scrollToItem(index, 0)
    }
}
