/*
 * Picks a championship name from whichever of three nullable sources has games and stores it on
 * the view model. It then sends the title, image and placeholder to the app bar delegate and sets
 * the champ selector's visibility from the screen type. The image URL is fixed when the object is
 * built, so repeated calls change only the name and the selector.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import champ.ChampModel

import cybergames.CyberGamesModel

import image.ImageUrl

import kotlinx.coroutines.flow.update

import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.model.CyberChampScreenTypeState

import placeholder.ChampPlaceholders

/**
 * Updates the championship name and the toolbar.
 * Called when the cyber games, the championship data or the screen type update.
 */
internal class ChampImageUpdater(
    private val viewModel: CyberChampMainViewModel,
    private val champImageUrl: String
) {
    suspend operator fun invoke(
        cyberGames: CyberGamesModel?,
        champ: Result<ChampModel>?,
        screenType: CyberChampScreenTypeState
    ) {
        // A null model, a failed Result or null games all become an empty list, so a failing
        // source falls through to the next.
        val games = cyberGames?.cyberGames?.getOrNull()?.games.orEmpty()
        val banners = cyberGames?.cyberSubSports?.getOrNull()?.games.orEmpty()
        val fallbackList = champ?.getOrNull()?.games.orEmpty()

        // The first non-empty list gives the championship name
        val champName = when {
            games.isNotEmpty() -> games.firstOrNull()?.champName
            // Example: if games is empty and banners has an entry named X, the name is X even when
            // the fallback list also has entries.
            banners.isNotEmpty() -> banners.firstOrNull()?.champName
            fallbackList.isNotEmpty() -> fallbackList.firstOrNull()?.champName
            else -> null
        }.orEmpty()

        // This is stored before the toolbar call because the title below reads it back from the
        // view model.
        viewModel.champName = champName

        viewModel.appBarDelegate.updateToolbar(
            title = if (viewModel.params.pageId == CyberGamesPage.Real.id) {
                // This applies only on the Real page and drops the text up to and including the
                // first ". ", so "1. Cup" becomes "Cup". A name without ". " is kept whole.
                viewModel.champName.substringAfter(". ")
            } else {
                viewModel.champName
            },
            image = ImageUrl(champImageUrl),
            placeholder = ChampPlaceholders.placeholderAlt.takeIf { viewModel.useAltImages }
                ?: ChampPlaceholders.placeholder
        )

        viewModel.appBarDelegate.state.update {
            // Only the Events screen type shows the selector, and every other type hides it.
            it.copy(showSelectChamp = screenType is CyberChampScreenTypeState.Events)
        }
    }
}
