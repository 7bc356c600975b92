/*
 * Supplies the color animation spec for a Boolean-driven transition. It is a spring with default
 * damping and stiffness, whatever the inputs.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components.cards.last_games.nodes.item

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import functions.AdapterDelegateCondition

// Default spring transition spec used by animateColor.
internal object LastGameInfoColorSpec1 : AdapterDelegateCondition<Transition.Segment<Boolean>, Composer, Int, FiniteAnimationSpec<Color>> {
    /**
     * The segment, composer and changed arguments are ignored, so both directions of the
     * transition animate identically.
     */
    override fun invoke(segment: Transition.Segment<Boolean>, composer: Composer, changed: Int): FiniteAnimationSpec<Color> {
        return spring()
    }
}
