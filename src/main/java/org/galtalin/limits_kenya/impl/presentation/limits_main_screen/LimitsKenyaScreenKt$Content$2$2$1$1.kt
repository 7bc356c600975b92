/*
 * Animates a pager to whichever page the UI state currently marks as selected, suspending until
 * the animation ends.
 */
package org.galtalin.limits_kenya.impl.presentation.limits_main_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import gj3.LimitsKenyaUiState

internal suspend fun PagerState.scrollToUiPage(uiState: State<LimitsKenyaUiState>) = animateScrollToPage(uiState.value.selectedPage)
