package org.galtalin.aggregator.game.impl.gameslist.presentation

import navigation.Router

/** Navigation actions queued together; the caller hands each to [owner] to run. */
class ActionBatches private constructor() {
    class Entry(val action: () -> Unit, val arguments: List<Any>)

    object Owner {
        fun execute(action: () -> Unit, arguments: List<Any>) = action()
    }

    val owner = Owner
    val actions = mutableListOf<Entry>()

    fun add(action: () -> Unit) {
        actions += Entry(action, emptyList())
    }

    companion object {
        fun create(router: Router, executorRouter: Router) = ActionBatches()
    }
}
