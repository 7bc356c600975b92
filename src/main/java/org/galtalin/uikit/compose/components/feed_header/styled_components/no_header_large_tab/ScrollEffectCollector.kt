package org.galtalin.uikit.compose.components.feed_header.styled_components.no_header_large_tab

import androidx.compose.animation.core.Transition
import kotlinx.coroutines.flow.FlowCollector

/** Scrolls the selected tab into view whenever its selection transition is not running. */
internal class ScrollEffectCollector(
    transition: Transition<*>,
    private val selected: Boolean,
    private val scrollTab: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value && selected) scrollTab()
    }
}
