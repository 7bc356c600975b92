/*
 * Retries live items by calling requestLiveItems and returning its result.
 */
package org.galtalin.feed.popular.presentation.compose

internal suspend fun TabPopularSportViewModel.loadLiveItemsRetry(): Boolean {
    return requestLiveItems()
}
