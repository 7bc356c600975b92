/*
 * Handles the action button for the banner at selectedPageIndex: logs the click to both analytics
 * loggers, then opens the deeplink, else the site link through a routed action batch, else auth
 * when the banner needs it.
 */
package org.galtalin.promotions.news.impl.presentation.news_main

import fatman.FatmanEventParam
import navigation.ActionBatch
import org.galtalin.aggregator.game.impl.gameslist.presentation.createActionBatch
import org.galtalin.banners.api.domain.models.BannerActionType
import org.galtalin.banners.api.domain.models.BannerModel

internal suspend fun NewsMainViewModel.onActionButtonClickedInternal() {
    // selectedPageIndex must index into banners. An out-of-range position throws before anything is
    // logged.
    val currentBanner = currentState().banners[currentState().selectedPageIndex]

    newsAnalytics.logger.log(
        "news_promo_call",
        mapOf(
            "promo_id" to currentBanner.bannerId.toString(),
            "translate_id" to currentBanner.translateId
        )
    )

    fatmanAnalytics.logger.log(
        screenName = "NewsMainFragment",
        event = 3001L,
        params = setOf(
            FatmanEventParam.BannerId(currentBanner.bannerId),
            FatmanEventParam.TranslateId(currentBanner.translateId)
        )
    )
    // Only the first true branch runs: a banner with a deeplink never opens its site link or auth,
    // and one with neither link and no auth need does nothing after logging.
    when {
        currentBanner.deeplink.isNotEmpty() -> {
            appActivityRouter.openDeeplink(deeplink = currentBanner.deeplink)
        }

        currentBanner.siteLink.isNotEmpty() -> {
            val actionBatch = createActionBatch(router, router)
            addSiteLinkAction(
                viewModel = this,
                model = currentBanner,
                batch = actionBatch,
            )
            // Actions added to the batch are run here one by one through its executor, in list
            // order.
            for (action in actionBatch.actions) {
                actionBatch.executor.execute(action.command, action.extras)
            }
        }

        currentBanner.needAuth() &&
                currentBanner.actionType == BannerActionType.ACTION_ONE_X_GAME -> {
            this.openAuth()
        }

        currentBanner.needAuth() -> {
            this.openAuth()
        }
    }
}

private fun addSiteLinkAction(
    viewModel: NewsMainViewModel,
    model: BannerModel,
    batch: ActionBatch,
) {
    // The mapper's provider turns the banner's siteLink URL into one action, which is appended to
    // the batch passed in.
    val linkProvider = viewModel.linkMapper.provider()
    batch.add(linkProvider.toAction(url = model.siteLink))
}
