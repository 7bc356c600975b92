/*
 * Loads the popular banner tape from one of two sources, chosen by the cmsEnabled setting, and
 * maps both to the same UI model. It then tells the banner delegate and publishes content or Empty
 * to the view model.
 */
package org.galtalin.top.dynamic.impl.presentation

import banneractions.BannersLoadedAction
import bannermappers.bannerToUiModel
import bannermappers.cmsBannerToUiModel
import kotlinx.coroutines.CoroutineScope
import org.galtalin.banners.api.domain.models.CmsBannerCode
import topmodel.BannerTapeState
import topmodel.ContentState
import topmodel.Empty
import topmodel.DynamicTopState

internal class LoadBannerTapeBlock(
    private val viewModel: DynamicTopViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The cast assumes the current state is DynamicTopState; any other state type throws here.
        val hasCmsFeature = (viewModel.currentState() as DynamicTopState).settings.cmsEnabled
        val banners = if (!hasCmsFeature)
            viewModel.bannerTapeScenario.getBanners().map(::bannerToUiModel)
        else
            viewModel.cmsBannerScenario.getBannersByCode(CmsBannerCode.CMS_CODE_POPULAR).map(::cmsBannerToUiModel)
        viewModel.bannerDelegate.onAction(BannersLoadedAction(banners))

        val state = if (banners.isNotEmpty()) BannerTapeState(content = ContentState, banners = banners)
        else BannerTapeState(Empty)
        viewModel.updateState(state)
    }
}
