/*
 * Decides, after a connection error, whether to show the content error animation or to restart
 * content loading. It takes the sections of the current state and treats the screen as failed only
 * when each one has an Error status. Otherwise it starts collecting contentFlow in the view model
 * scope on the io dispatcher, unless a collection job is already running.
 */
package org.galtalin.top.dynamic.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.plus
import org.galtalin.top.core.presentation.model.TopLottieModel
import org.galtalin.top.core.utils.flow.launchCatching
import topmodel.AggregatorBannersSection
import topmodel.AggregatorCategoriesSection
import topmodel.AggregatorGamesSection
import topmodel.AggregatorPromoSection
import topmodel.BannersSection
import topmodel.ChampsSection
import topmodel.Error
import topmodel.CyberSection
import topmodel.FavoritesCategoryViewModel
import topmodel.GamesSection
import topmodel.LineEventsSection
import topmodel.LiveEventsSection
import topmodel.PopularSection
import topmodel.PromotionsSection
import topmodel.ResultsSection
import topmodel.SpecialEventsSection
import topmodel.SportsSection
import topmodel.TestSectionSwitchItem
import topmodel.TopGamesSection
import topmodel.TournamentsSection
import topmodel.VirtualSection
import topmodel.WinnersSection
import topstate.toItemList

internal fun DynamicTopViewModel.onHandleConnectionError() {
    // Only items that are both a FavoritesCategoryViewModel and of TestSectionSwitchItem type are
    // dropped before the check; other favorites items stay in.
    val items = currentState.toItemList().filterNot { it.type() is TestSectionSwitchItem && it is FavoritesCategoryViewModel }
    // The error screen is shown only when every remaining section has failed (or there are none).
    val allItemsFailed = items.map { item ->
        val status = when (item) {
            is BannersSection -> item.status
            is AggregatorBannersSection -> item.status
            is AggregatorCategoriesSection -> item.status
            is AggregatorGamesSection -> item.status
            is AggregatorPromoSection -> item.status
            is FavoritesCategoryViewModel -> item.status
            is LiveEventsSection -> item.status
            is LineEventsSection -> item.status
            is ChampsSection -> item.status
            is CyberSection -> item.status
            is GamesSection -> item.status
            is PopularSection -> item.status
            is PromotionsSection -> item.status
            is ResultsSection -> item.status
            is SpecialEventsSection -> item.status
            is SportsSection -> item.status
            is TournamentsSection -> item.status
            is VirtualSection -> item.status
            is WinnersSection -> item.status
            is TopGamesSection -> item.status
        }
        // A section counts as failed only when its status is Error; any other status keeps
        // content loading instead of the error screen.
        status is Error
    }.all { it }
    // Example: with two sections, one Error and one loaded, the check is false, so loading
    // restarts instead of showing the error animation.
    if (allItemsFailed) {
        showLottieError(TopLottieModel.LottieErrorType.CONTENT_ERROR)
    } else {
        // This stops the function from starting a second collection while one is still active; a
        // null, completed or cancelled job lets a new one start.
        if (contentJob?.isActive == true) return
        // The job is stored so the check above can see it, and because it runs in viewModelScope
        // it is cancelled with the view model; the first emission goes to collectFirstItem and
        // later ones go to loadAdditionalGames.
        contentJob = (viewModelScope + dispatchers.io).launchCatching(
            contentFlow,
            actionFirstItem = { collectFirstItem(it) },
            actionNextItem = { loadAdditionalGames(it) }
        )
    }
}
