/*
 * Names the animation modes of the Apple Fortune screen; the view model starts at DEFAULT.
 */
package org.galtalin.apple_fortune.presentation.models

enum class AppleFortuneGameAnimationType {
    DEFAULT,
    SHOW_RESULT_CELLS,
    CELL_IN_MOVE,
    RESTORE_CELL_IN_MOVE,
}
