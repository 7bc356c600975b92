/*
 * Collects actions in insertion order, each wrapped in an item whose config can be set later.
 */
package actions

import actionconfig.ActionConfig
import actionconfig.ActionStore

/** Collects actions with their configs for [store]. */
class ActionsBuilder(val store: ActionStore) {
    class Item(val action: Any, var config: ActionConfig? = null)

    val actions = mutableListOf<Item>()

    /**
     * The index is the list size before appending, so the first add returns 0 and the second
     * returns 1.
     */
    fun add(action: Any): Pair<Int, Item> = (actions.size to Item(action)).also { actions += it.second }
}
