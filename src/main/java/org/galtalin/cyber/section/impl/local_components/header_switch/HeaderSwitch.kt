/*
 * Draws a line/live switch with one button per mode, and in live mode a red dot that fades in over
 * 600 ms. The dot's state lives inside the live branch, so leaving live drops it, and coming back
 * starts the fade again from zero. markAtEnd is called after the fade, and its flag changes the
 * dot's test tag.
 */
package org.galtalin.cyber.section.impl.local_components.header_switch

import androidx.compose.animation.core.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.draw.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.*
import resources.R

/** Switches a header between line and live; live shows an indicator that fades in once, then stays. */
@Composable
fun HeaderSwitch(live: Boolean, onSwitch: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // False comes first, so line is on the left; each button reports its own mode instead of
        // toggling.
        listOf(false, true).forEach { isLive ->
            TextButton(onClick = { onSwitch(isLive) }, Modifier.testTag("header_switch_$isLive")) {
                Text(stringResource(if (isLive) R.string.cyber_live else R.string.cyber_line))
            }
        }
        if (live) {
            val atEnd = remember { mutableStateOf(false) }
            val alpha = remember { Animatable(0f) }
            // Keyed on Unit, so the fade runs once each time live mode is entered.
            LaunchedEffect(Unit) {
                alpha.animateTo(1f, tween(600))
                markAtEnd(atEnd)
            }
            // The tag becomes live_indicator_end once atEnd is set.
            Box(Modifier.size(8.dp).alpha(alpha.value).background(Color.Red).testTag(if (atEnd.value) "live_indicator_end" else "live_indicator"))
        }
    }
}
