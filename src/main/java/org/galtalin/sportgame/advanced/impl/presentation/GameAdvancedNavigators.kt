/*
 * Wraps screen-building functions, so the view model can turn parameters into navigation screens.
 * Each wrapper only calls the function it was given.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import navigation.Screen
import org.galtalin.related.api.presentation.RelatedParams
import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams

class Navigator(private val screen: (GameScreenGeneralParams) -> Screen) {
    fun navigate(params: GameScreenGeneralParams): Screen = screen(params)
}

class RelatedNavigator(private val screen: (RelatedParams) -> Screen) {
    fun openRelated(params: RelatedParams): Screen = screen(params)
}

class StatisticNavigator(private val screen: (Long, String) -> Screen) {
    fun create(sportId: Long, gameId: String): Screen = screen(sportId, gameId)

    /**
     * open only delegates to create, so both return the same screen for the same arguments.
     */
    fun open(sportId: Long, gameId: String): Screen = create(sportId, gameId)
}
