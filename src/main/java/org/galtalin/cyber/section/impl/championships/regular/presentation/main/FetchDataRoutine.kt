/*
 * Makes sure the tabs exist, resolves the sport ids from the params and takes a default image URL
 * from the sport. A non-empty image from the first championship info entry overrides that URL. It
 * then builds one ChampImageUpdater and suspends while it collects the combined flows, so it does
 * not return while they keep emitting.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

import org.galtalin.cyber.section.api.domain.entity.cyberGamesPageOf
import org.galtalin.cyber.section.api.domain.entity.sportIdsFor

/**
 * Loads the sport and championship images, then keeps the toolbar
 * in sync with the events, the championship data and the screen type.
 */
internal class FetchDataRoutine(
    private val viewModel: CyberChampMainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Tabs are created only when none exist, and tabs that already exist are kept.
        if (viewModel.tabsState.value.tabs.isEmpty()) {
            viewModel.tabsState.update { it.copy(tabs = viewModel.createTabs()) }
        }

        val page = cyberGamesPageOf(viewModel.params.pageId)
        val (sportId, subSportId) = sportIdsFor(viewModel.params.sportId, page)

        val sport = viewModel.getSportUseCase.getSport(sportId, subSportId)
        // This is a var because the championship info below may replace it.
        var champImageUrl = if (viewModel.useAltImages) sport.subSport.imageAlt else sport.subSport.image

        // The championship image replaces the sport image when present
        runCatching { viewModel.champUseCase.repository.getChampInfo(viewModel.params.champId) }
            .onSuccess { champs ->
                val champInfo = champs.firstOrNull()
                val image = if (viewModel.useAltImages) champInfo?.imageAlt else champInfo?.image
                // An empty list, a null or empty image, or a thrown lookup all leave the sport
                // image in place.
                if (!image.isNullOrEmpty()) {
                    champImageUrl = image
                }
            }

        // combine waits until each of the three flows has emitted once, then calls invoke with the
        // latest values on every later emission.
        ChampImageUpdater(viewModel, champImageUrl)
            .let { updater ->
                combine(
                    viewModel.eventsRefreshDelegate,
                    viewModel.champResults,
                    viewModel.screenTypeState,
                    updater::invoke
                )
            }.collect()
    }
}
