package collapsingtoolbar

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.runtime.State

/** The state of a collapsing toolbar: its offset, whether it may collapse, and how it settles. */
class CollapsingToolbarState(
    val offset: CollapsingOffset,
    val canCollapse: State<() -> Boolean>,
    val config: State<CollapsingToolbarConfig>,
    val flingAnimationSpec: DecayAnimationSpec<Float>,
    val snapAnimationSpec: AnimationSpec<Float>,
)
