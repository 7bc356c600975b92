/*
 * Opens the statistic main screen for a game; the title argument is not used.
 */
package org.galtalin.statistic.navigation

import navigation.Screen
import org.galtalin.statistic.tabs_widgets.presentation.StatisticMainScreen

class StatisticNavigatorImpl {
    fun open(gameId: Long, title: String, sportId: Long): Screen = StatisticMainScreen(gameId.toString(), sportId)
}
