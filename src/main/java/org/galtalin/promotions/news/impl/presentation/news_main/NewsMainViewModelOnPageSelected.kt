/*
 * Records which banner page is shown and whether that banner offers an action, updating the shared
 * state only when the banner list is non-empty.
 */
package org.galtalin.promotions.news.impl.presentation.news_main

import kotlinx.coroutines.flow.update

suspend fun NewsMainViewModel.onPageSelected(selectedPageIndex: Int) {
    if (currentState().banners.isNotEmpty()) {
        val model = currentState().banners.getOrNull(selectedPageIndex)
        // An out-of-range index gives a null model, so hasAction becomes false.
        val hasAction =
            model?.needAuth() == true || model?.siteLink?.isNotEmpty() == true || model?.deeplink?.isNotEmpty() == true
        stateHolder.b.update {
            it.copy(
                selectedPageIndex = selectedPageIndex,
                hasAction = hasAction
            )
        }
    }
}
