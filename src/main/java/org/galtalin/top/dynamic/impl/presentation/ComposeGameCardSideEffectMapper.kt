/*
 * Wraps each card delegate side effect in a GameCardSideEffect; as a function type, it can be
 * passed wherever a mapper is expected.
 */
package org.galtalin.top.dynamic.impl.presentation

import eventcard.ComposeGameCardDelegateSideEffect

import topmodel.GameCardSideEffect

object ComposeGameCardSideEffectMapper : (ComposeGameCardDelegateSideEffect) -> GameCardSideEffect {
    override fun invoke(p1: ComposeGameCardDelegateSideEffect): GameCardSideEffect {
        return GameCardSideEffect(p1)
    }
}
