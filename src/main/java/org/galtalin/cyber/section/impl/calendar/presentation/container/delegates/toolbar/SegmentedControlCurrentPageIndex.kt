/*
 * Exposes the segmented toolbar state's current page index, read fresh on each get call.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.container.delegates.toolbar

import segmented.SegmentedToolbarState

internal class SegmentedControlCurrentPageIndex(private val receiver: SegmentedToolbarState) {
    fun get(): Any? = receiver.currentPageIndex
}
