/*
 * Opens a promo banner by building an intent from the banner and its list position. Banners of
 * type ACTION_ONE_X_GAME go through an action batch, so the open is routed through the batch's
 * navigator. All other types open at once.
 */
package org.galtalin.aggregator.impl.promo.presentation

import actionbatch.ActionBatch
import gameactions.GameActionHandler
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.banners.api.domain.models.BannerActionType
import org.galtalin.banners.api.domain.models.BannerModel

internal class OpenBannerAction(
    private val banner: BannerModel,
    private val viewModel: AggregatorPromoViewModel,
    private val position: Int,
) {

    suspend operator fun invoke() {
        if (banner.actionType == BannerActionType.ACTION_ONE_X_GAME) {
            val contextProvider = viewModel.contextProviderFactory.create()
            val actionBatch =
                GamesListPresentationUtils.createActionBatch(contextProvider, contextProvider)
            addOpenBannerAction(actionBatch)
            // Hand every queued action over to the navigator.
            for (entry in actionBatch.entries) {
                actionBatch.navigator.navigate(entry.viewState, entry.action)
            }
        } else {
            openBanner()
        }
    }

    private fun addOpenBannerAction(actionBatch: ActionBatch) {
        // The handler holds the open until the navigator runs this batch entry; nothing is opened
        // while the entry is being added.
        actionBatch.add(GameActionHandler { openBanner() })
    }

    private fun openBanner() {
        // Every path ends here, so both branches of invoke build the intent the same way.
        val intent = viewModel.bannerIntentFactory.create(banner, position, true)
        viewModel.intentProvider.openIntent(intent)
    }
}
