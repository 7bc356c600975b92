package org.galtalin.feature.balance_management.impl.presentation.compose.tabs

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.p0_2

/**
 * The position is passed on unchanged, with no range check here.
 */
@OptIn(ExperimentalFoundationApi::class)
private suspend fun p0_2.scrollSegmentContent(position: Int) {
    g(position)
}
