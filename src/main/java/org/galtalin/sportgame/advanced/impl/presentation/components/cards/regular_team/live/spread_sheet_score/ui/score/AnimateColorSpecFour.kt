package org.galtalin.sportgame.advanced.impl.presentation.components.cards.regular_team.live.spread_sheet_score.ui.score

import androidx.compose.animation.core.f1_2
import androidx.compose.animation.core.t1_2
import androidx.compose.animation.core.w_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.v_2
import androidx.compose.ui.graphics.Color

import fn.l_2

import kotlin.jvm.internal.s_2

// Default spring transition spec for the score colour animation.
object AnimateColorSpecFour : s_2(3), l_2<t1_2, q_2, Int, f1_2<Color>> {

    override fun invoke(
        segment: t1_2,
        composer: q_2,
        changed: Int,
    ): f1_2<Color> {
        val composerImpl = composer as v_2
        // Same key as in AnimateColorSpecOne; both objects return an identical spec, so changing
        // one alone makes them diverge.
        composerImpl.g0(-781456724)
        val spec: f1_2<Color> = w_2.r(0.0f, 0.0f, null, 7)
        composerImpl.s(false)
        return spec
    }
}
