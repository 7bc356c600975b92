/*
 * Fills bannersState with the banner list, or hides the block for users who are not authorized.
 */
package org.galtalin.games_section.feature.popular.presentation

import bannermappers.toBannerUi
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.banners.api.domain.models.CmsBannerCode
import popularmodels.BannersData

internal suspend fun PopularOneXGamesViewModel.getBanners() {
    if (!isAuthorized) {
        bannersState.value = PopularUiState.Hidden
        return
    }
    // The remote config flag picks the source: the plain banner scenario when CMS is off,
    // otherwise the CMS scenario with CMS_CODE_ONE_X_GAMES; both results map to UI models.
    banners =
        if (!remoteConfig.isCmsEnabled) {
            bannersScenario.load().map { bannerModel: BannerModel -> bannerModel.toBannerUi() }
        } else {
            cmsBannersScenario.load(CmsBannerCode.CMS_CODE_ONE_X_GAMES).map { banner ->
                banner.toBannerUi()
            }
        }
    // An empty list gives Empty rather than Hidden.
    bannersState.value = if (banners.isNotEmpty()) {
        PopularUiContent(BannersData(banners))
    } else {
        PopularUiState.Empty
    }
}
