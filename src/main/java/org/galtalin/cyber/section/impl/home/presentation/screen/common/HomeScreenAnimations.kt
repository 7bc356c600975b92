package org.galtalin.cyber.section.impl.home.presentation.screen.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/** A home page's scroll interface, handed to the screen so that a reselected tab scrolls the page to its top. */
fun interface LuxuryDomainToggled {
    fun scrollToTop()
}

fun scrollSpec(): AnimationSpec<Float> = tween(300)

fun pagerScrollAnimationSpec(): AnimationSpec<Float> = spring()

object PagerAnimations {
    fun pagerAnimationSpec(): AnimationSpec<Float> = tween(400)
}
