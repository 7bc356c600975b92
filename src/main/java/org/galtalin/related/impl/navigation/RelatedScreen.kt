/*
 * Screen for a game's related games; fragment creation goes to the navigator.
 */
package org.galtalin.related.impl.navigation

import navigation.Screen
import org.galtalin.related.api.presentation.RelatedParams
import org.galtalin.sportgame.advanced.impl.presentation.RelatedNavigator

class RelatedScreen(private val navigator: RelatedNavigator, private val params: RelatedParams) : Screen {
    /**
     * Game id 42 gives "related_42", so each game has its own key.
     */
    override val screenKey: String get() = "related_${params.gameId}"

    override fun createFragment() = navigator.openRelated(params).createFragment()
}
