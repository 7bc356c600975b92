/*
 * Loads the day line express list by delegating to updateDayLineExpressList.
 */
package org.galtalin.feed.popular.presentation.compose

internal suspend fun TabPopularSportViewModel.loadDayLineExpress2() = updateDayLineExpressList()
