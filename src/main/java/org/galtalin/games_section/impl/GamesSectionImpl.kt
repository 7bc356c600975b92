/*
 * Implements the games section with a supplied sign-in check and data load. refresh marks the
 * state LOADED only after the load returns, so a throwing load leaves the state unchanged.
 */
package org.galtalin.games_section.impl

import java.util.concurrent.atomic.AtomicReference
import org.galtalin.games_section.api.GamesSection

class GamesSectionImpl(
    private val authorized: () -> Boolean,
    private val load: suspend () -> Unit,
) : GamesSection {
    val state = AtomicReference(GamesSectionState.EMPTY)

    override fun isAuthorized(): Boolean = authorized()

    override suspend fun refresh() {
        load()
        state.set(GamesSectionState.LOADED)
    }
}
