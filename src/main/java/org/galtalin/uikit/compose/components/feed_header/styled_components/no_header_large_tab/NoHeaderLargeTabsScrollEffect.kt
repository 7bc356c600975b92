/*
 * Watches the transition's running flag and passes each change to a ScrollEffectCollector.
 */
package org.galtalin.uikit.compose.components.feed_header.styled_components.no_header_large_tab

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun noHeaderLargeTabsScrollEffect(
    transition: Transition<*>,
    selected: Boolean,
    scrollTab: () -> Unit
) {
    // The snapshot flow never completes, so this collect suspends until cancelled; repeated equal
    // values are dropped first.
    snapshotFlow { transition.isRunning }
        .distinctUntilChanged()
        .collect(ScrollEffectCollector(transition, selected, scrollTab))
}
