package org.galtalin.uikit.compose.components.chips

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Прокручивает [LazyListState] так, чтобы указанный [index] оказался **по центру экрана**
 * в режиме одиночного выбора (single select).
 *
 * Если элемент уже находится в области видимости — выполняется анимированная прокрутка,
 * сдвигающая его к центру.
 * Если элемент ещё не отрисован — сначала выполняется переход к нему,
 * затем — корректировочная анимированная прокрутка.
 *
 * @param gotoIndex Индекс элемента, который нужно прокрутить к центру.
 * @param density [Density] текущего экрана.
 * @param screenWidth Ширина области просмотра в пикселях.
 * @param contentPadding Отступы области содержимого.
 * @param layoutDirection Текущая [LayoutDirection].
 */
internal suspend fun LazyListState.scrollSingleSelect(
    gotoIndex: Int,
    density: Density,
    screenWidth: Int,
    contentPadding: PaddingValues,
    layoutDirection: LayoutDirection,
) {
    // Выходим, если оба флага состояния списка сброшены
    if (!this.isScrollInProgress && !this.canScrollForward) return

    // Найдём видимый элемент с указанным индексом
    var item = findVisibleItem(gotoIndex)

    // After the jump, the lookup is repeated. If the item is still not visible, the function returns
    // without scrolling.
    if (item == null) {
        // Если ещё не отрисован — переходим к нему и пробуем снова
        animateScrollToItem(gotoIndex, 0)
        item = findVisibleItem(gotoIndex) ?: return
    }

    // The padding is rounded to whole pixels with the given density before it is added to the
    // target.
    val paddingPx = with(density) {
        contentPadding.calculateStartPadding(layoutDirection).roundToPx()
    }

    // Вычисляем смещение, чтобы элемент оказался по центру
    val target = (item.offset + item.size / 2) - (screenWidth / 2) + paddingPx

    // Example: offset 500, size 100, screenWidth 400 and padding 16 give 550 − 200 + 16 = 366 px
    // of forward scroll. A zero target skips the animation.
    if (target != 0) {
        animateScrollBy(target.toFloat(), scrollAnimationSpec)
    }
}

/**
 * Возвращает информацию о видимом элементе с заданным индексом,
 * либо `null`, если элемент ещё не находится в области видимости.
 */
private fun LazyListState.findVisibleItem(index: Int): LazyListItemInfo? =
    layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
