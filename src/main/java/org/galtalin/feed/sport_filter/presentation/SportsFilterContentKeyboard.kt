/*
 * Hides the software keyboard and clears focus while this lazy list is being scrolled.
 */
package org.galtalin.feed.sport_filter.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal fun LazyListState.hideKeyboardOnScroll(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
) {
    // Outside a scroll nothing happens; a null controller skips hiding, but focus is still
    // cleared.
    if (isScrollInProgress) {
        keyboardController?.hide()
        focusManager.clearFocus()
    }
}
