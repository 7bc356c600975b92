/*
 * Scrolls a chip row to its first checked chip. While the shared flag is false, the work goes to
 * handleInitialScroll, which is handed a lambda that sets the flag. Once the flag is set, later
 * calls launch a scroll in scope that depends on the selection mode.
 */
package org.galtalin.uikit.compose.components.chips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import chipmodels.ChipItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.galtalin.uikit.compose.components.chips.models.base.DsChipsSelectionMode

/**
 * Выполняет автоскролл к первому отмеченному чипу.
 */
internal suspend fun autoScrollEffect(
    chips: List<ChipItem>,
    listState: LazyListState,
    screenWidth: Int,
    density: Density,
    layoutDirection: LayoutDirection,
    contentPadding: PaddingValues,
    selectionMode: DsChipsSelectionMode,
    scope: CoroutineScope,
    isInitialScrollCompleted: MutableState<Boolean>,
) {
    // With no checked chip the function returns at once and the flag stays false, so the initial
    // pass is tried again on the next call.
    val checkedIndex = chips.indexOfFirst { it.isChecked() }
        .takeIf { it != -1 } ?: return

    when {
        !isInitialScrollCompleted.value -> {
            // The trailing lambda is the only place in this function that sets the flag.
            handleInitialScroll(
                listState,
                checkedIndex,
                screenWidth,
                density,
                layoutDirection,
                contentPadding,
            ) { isInitialScrollCompleted.value = true }
        }

        else -> when (selectionMode) {
            // Centres the chip. The scroll is launched in scope, so this function does not wait
            // for it.
            DsChipsSelectionMode.SINGLE ->
                scope.launch {
                    listState.scrollSingleSelect(
                        checkedIndex,
                        density,
                        screenWidth,
                        contentPadding,
                        layoutDirection,
                    )
                }

            // Scrolls only far enough to show the chip plus half its width.
            DsChipsSelectionMode.MULTI ->
                scope.launch {
                    listState.scrollMultiSelect(checkedIndex)
                }

            // BUTTON mode gets no scroll after the initial pass.
            DsChipsSelectionMode.BUTTON -> Unit
        }
    }
}
