package navigation

import org.galtalin.aggregator.game.impl.gameslist.presentation.RouterCommandExecutor

/** Navigation actions gathered first and run by [executor] in the order added. */
class ActionBatch(val executor: RouterCommandExecutor) {
    class Action(val command: String, val extras: Screen)

    val actions = ArrayList<Action>()

    fun add(screen: Screen) {
        actions += Action(RouterCommandExecutor.FORWARD, screen)
    }
}
