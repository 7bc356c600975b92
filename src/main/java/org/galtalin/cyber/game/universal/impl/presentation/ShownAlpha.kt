package org.galtalin.cyber.game.universal.impl.presentation

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics

/** How opaque a card is drawn, for accessibility services and tests to read. */
val ShownAlpha = SemanticsPropertyKey<Float>("ShownAlpha")

fun Modifier.shownAlpha(alpha: Float) = alpha(alpha).semantics { this[ShownAlpha] = alpha }
