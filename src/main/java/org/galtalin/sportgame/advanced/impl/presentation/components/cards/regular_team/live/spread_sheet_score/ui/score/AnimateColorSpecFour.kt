/*
 * Callable object giving a Boolean transition its colour animation spec: each call builds a
 * default spring inside a replaceable group on the supplied composer and returns it.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components.cards.regular_team.live.spread_sheet_score.ui.score

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

// Default spring transition spec for the score colour animation.
object AnimateColorSpecFour : (Transition.Segment<Boolean>, Composer, Int) -> FiniteAnimationSpec<Color> {

    override fun invoke(
        segment: Transition.Segment<Boolean>,
        composer: Composer,
        changed: Int,
    ): FiniteAnimationSpec<Color> {
        // Must be paired with the endReplaceGroup below before returning, else the composer's
        // group nesting stays unbalanced.
        composer.startReplaceGroup(-781456724)
        val spec: FiniteAnimationSpec<Color> = spring()
        composer.endReplaceGroup()
        return spec
    }
}
