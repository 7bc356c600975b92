/*
 * Renders a single-line outlined text field with a placeholder, then hands its focus requester and
 * the focus manager to an effect driven by autoFocus.
 */
package org.galtalin.uikit.compose.components.searchfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag

/** A search field; it takes the focus while [autoFocus] is set and gives it up when it is cleared. */
@Composable
fun DsSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String = "",
    autoFocus: Boolean = false,
) {
    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = { Text(hint) },
        singleLine = true,
        modifier = modifier.fillMaxWidth().focusRequester(focusRequester).testTag("DsSearchField"),
    )
    // Receives the requester bound to the field above and the current focus manager; autoFocus
    // decides whether focus is taken or cleared.
    AutoFocusEffect(autoFocus, focusRequester, LocalFocusManager.current)
}
