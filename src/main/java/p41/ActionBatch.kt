package p41

import org.galtalin.aggregator.game.impl.gameslist.presentation.RouterCommandExecutor
import navigation.Screen

/** Router commands keyed by action, dispatched to [target] by the caller. */
class ActionBatch(val target: RouterCommandExecutor) {
    val entries = mutableListOf<Entry>()

    fun add(screen: Screen) {
        entries += Entry(RouterCommandExecutor.FORWARD, screen)
    }

    fun push(screen: Screen) = add(screen)

    class Entry(val key: String, val value: Screen?) {
        val command: String get() = key
        val argument: Screen? get() = value
    }
}
