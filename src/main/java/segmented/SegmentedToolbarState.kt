/*
 * Toolbar segments as ints and the selected page index, zero by default.
 */
package segmented

data class SegmentedToolbarState(val segments: List<Int> = emptyList(), val currentPageIndex: Int = 0)
