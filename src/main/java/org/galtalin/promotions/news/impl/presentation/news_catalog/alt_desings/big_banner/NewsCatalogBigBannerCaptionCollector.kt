/*
 * Compose effect that passes captionRealIndex to onPagerPagePreviewChanged whenever its value
 * changes; distinctUntilChanged drops repeats, so 2 then 2 calls back once.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.big_banner

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun NewsCatalogBigBannerCaptionCollector(
    captionRealIndex: State<Int>,
    pagerState: PagerState,
    onPagerPagePreviewChanged: (Int) -> Unit
) {
    // Changing any key, including pagerState, restarts collection, and the current index is sent
    // again.
    LaunchedEffect(captionRealIndex, pagerState, onPagerPagePreviewChanged) {
        snapshotFlow { captionRealIndex.value }.distinctUntilChanged()
            .collect { index ->
                onPagerPagePreviewChanged(index)
            }
    }
}
