/*
 * Supplies a stateless mapping function, reused through one static instance, for turning game card
 * delegate side effects into the view model's side effect type.
 */
package org.galtalin.feed.popular.presentation.compose

import eventcard.ComposeGameCardDelegateSideEffect
import popularstate.GameCardSideEffect

// Reference to the GameCardSideEffect constructor, wrapping a delegate side effect.
internal class TabPopularSportViewModelObserveDelegates3_1 :
    (ComposeGameCardDelegateSideEffect) -> GameCardSideEffect {
    override fun invoke(sport: ComposeGameCardDelegateSideEffect): GameCardSideEffect = GameCardSideEffect(sport)

    companion object {
        // @JvmField makes INSTANCE a plain static field for Java callers.
        @JvmField
        val INSTANCE = TabPopularSportViewModelObserveDelegates3_1()
    }
}
