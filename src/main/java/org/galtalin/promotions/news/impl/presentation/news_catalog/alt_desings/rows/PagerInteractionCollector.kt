package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.FlowCollector

/** A drag on the pager starts the interaction; its end or cancel reports the item that the pager shows. */
class PagerInteractionCollector(
    private val onPagerInteractionStart: () -> Unit,
    private val onPagerInteractionFinish: (Int) -> Unit,
    private val pagerState: PagerState,
    private val realItemCount: Int,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) = when (value) {
        is DragInteraction.Start -> onPagerInteractionStart()
        is DragInteraction.Stop, is DragInteraction.Cancel -> onPagerInteractionFinish(IndexUtils.toRealIndex(pagerState.currentPage, realItemCount))
        else -> Unit
    }
}
