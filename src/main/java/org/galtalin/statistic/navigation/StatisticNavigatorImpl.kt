package org.galtalin.statistic.navigation

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import resources.R

/** The game statistic screen is not in the build yet: its placeholder stands. */
class StatisticNavigatorImpl {
    fun open(gameId: Long, title: String): Screen = TabPlaceholderScreen(R.string.sport_game_statistic)
}
