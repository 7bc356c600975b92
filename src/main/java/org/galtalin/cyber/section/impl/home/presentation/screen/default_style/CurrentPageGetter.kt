/*
 * Exposes the pager's current page as a bound reference, read anew on each get.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.default_style

import androidx.compose.foundation.pager.PagerState
import kotlin.reflect.KProperty0

fun currentPageGetter(pagerState: PagerState): KProperty0<Int> = pagerState::currentPage
