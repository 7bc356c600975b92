package collapsingtoolbar

/** [pinned]: the toolbar starts collapsed. */
data class CollapsingToolbarConfig(val pinned: Boolean)
