/*
 * Stores the connection flag, refreshes on reconnect, and when offline with no banners shows the
 * shimmer and a content error, leaving existing banners alone; resetToDefaultBanner gives a state
 * holding one default banner.
 */
package org.galtalin.promotions.news.impl.presentation.news_main

import org.galtalin.banners.api.domain.models.BannerModel

internal fun resetToDefaultBanner(state: NewsMainState): NewsMainState {
    return state.copy(
        banners = listOf(BannerModel.defaultObject)
    )
}

internal suspend fun NewsMainViewModel.onConnectionChanged(connected: Boolean) {
    isConnected = connected
    when {
        connected -> refresh()
        !connected && currentState().banners.isEmpty() -> {
            sendEvent(NewsMainEvent.ShowShimmer(true))
            setLottieError(LottieModel.LottieErrorType.CONTENT_ERROR)
        }

        !connected && currentState().banners.isNotEmpty() -> {}
    }
}
