package org.galtalin.feed.popular.presentation.compose

/**
 * Loads the live express list, as loadDayLineExpress2 loads the line one.
 */
internal suspend fun TabPopularSportViewModel.loadDayLiveExpress2() = updateDayLiveExpressList()
