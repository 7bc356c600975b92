/*
 * Composable effect that ties keyboard focus to a flag: true requests focus through the given
 * requester, false clears whatever focus the focus manager currently holds.
 */
package org.galtalin.uikit.compose.components.searchfield

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun AutoFocusEffect(
    autoFocus: Boolean,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
) {
    // Keyed on autoFocus, so the effect runs on first composition and again only when the flag
    // changes, not on every recomposition.
    LaunchedEffect(autoFocus) {
        if (autoFocus) {
            focusRequester.requestFocus()
        } else {
            focusManager.clearFocus()
        }
    }
}
