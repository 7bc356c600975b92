/*
 * Renders a toggleable row of title and checkbox, with alpha and checkbox scale animated from
 * effects. The whole row handles the toggle, and a flag set in its click handler tells the checked
 * effect that the change came from this row.
 */
package org.galtalin.uikit.compose.components.list_checkbox

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * A list row with a checkbox. Disabled, its content fades to half; a click that checks it pulses
 * the checkbox.
 */
@Composable
fun DsListCheckbox(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Starts at the final alpha so the first frame does not fade in.
    val contentAlpha = remember { Animatable(if (enabled) 1f else 0.5f) }
    val iconScale = remember { Animatable(1f) }
    val isClicked = remember { mutableStateOf(false) }
    LaunchedEffect(enabled) { animateContentAlpha(contentAlpha, enabled) }
    LaunchedEffect(checked) {
        animateIconScalePulse(checked, iconScale, isClicked)
        // Cleared after the pulse, so a later change of checked from outside the row finds the
        // flag false.
        isClicked.value = false
    }
    Row(
        modifier = modifier
            .testTag("DsListCheckbox")
            .alpha(contentAlpha.value)
            .toggleable(value = checked, enabled = enabled) {
                // Set before onCheckedChange so the flag is already true when the new checked
                // value restarts the effect.
                isClicked.value = true
                onCheckedChange(it)
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f))
        // onCheckedChange is null, so the checkbox takes no clicks of its own and the row's
        // toggleable gets them.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            enabled = enabled,
            modifier = Modifier.scale(iconScale.value).testTag("DsListCheckboxIcon"),
        )
    }
}
