/*
 * Delegates to updateDayLineExpressList, the same call that loadDayLineExpress2 makes.
 */
package org.galtalin.feed.popular.presentation.compose

internal suspend fun TabPopularSportViewModel.loadLineItems2() = updateDayLineExpressList()
