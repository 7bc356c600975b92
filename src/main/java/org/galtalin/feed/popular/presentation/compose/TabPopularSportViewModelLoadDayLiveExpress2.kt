package org.galtalin.feed.popular.presentation.compose

/**
 * Uses the same updateDayLineExpressList call as the line express loaders.
 */
internal suspend fun TabPopularSportViewModel.loadDayLiveExpress2() = updateDayLineExpressList()
