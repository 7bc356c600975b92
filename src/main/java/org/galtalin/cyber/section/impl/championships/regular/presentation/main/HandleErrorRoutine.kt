/*
 * Moves the screen to a fallback state by hiding the champ selector, making sure the tabs exist
 * and showing the sport image instead of a championship image. The title reuses whatever champName
 * the view model holds at call time. It collects no flows, so it returns once the toolbar is set.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import image.ImageUrl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.api.domain.entity.cyberGamesPageOf
import org.galtalin.cyber.section.api.domain.entity.sportIdsFor

import placeholder.ChampPlaceholders

/**
 * Handles errors during data fetching.
 * Hides the championship selection and shows the sport image.
 */
internal class HandleErrorRoutine(
    private val viewModel: CyberChampMainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This runs first so the selector is already hidden even if the sport lookup below throws.
        viewModel.appBarDelegate.state.update { it.copy(showSelectChamp = false) }

        if (viewModel.tabsState.value.tabs.isEmpty()) {
            viewModel.tabsState.update { it.copy(tabs = viewModel.createTabs()) }
        }

        val page = cyberGamesPageOf(viewModel.params.pageId)
        val (sportId, subSportId) = sportIdsFor(viewModel.params.sportId, page)

        val sport = viewModel.getSportUseCase.getSport(sportId, subSportId)
        // There is no championship info lookup here, so the toolbar always gets the sport's image.
        val image = if (viewModel.useAltImages) sport.subSport.imageAlt else sport.subSport.image

        viewModel.appBarDelegate.updateToolbar(
            title = if (viewModel.params.pageId == CyberGamesPage.Real.id) {
                // This follows the same Real-page rule as ChampImageUpdater, so "1. Cup" is shown
                // as "Cup".
                viewModel.champName.substringAfter(". ")
            } else {
                viewModel.champName
            },
            image = ImageUrl(image),
            placeholder = ChampPlaceholders.placeholderAlt.takeIf { viewModel.useAltImages }
                ?: ChampPlaceholders.placeholder
        )
    }
}
