/*
 * Collects forward router entries, each holding a fixed screen, a handler, or a function that
 * picks a screen from a view state. Navigator runs one entry against a given view state. Entries
 * meant for the router go to target, with the entry's key as the command.
 */
package p41

import gameactions.GameActionHandler
import gameactions.GameActionKeys
import org.galtalin.aggregator.game.impl.gameslist.presentation.RouterCommandExecutor
import navigation.Screen

/** Router commands keyed by action, dispatched to [target] by the caller. */
class ActionBatch(val target: RouterCommandExecutor) {
    val entries = mutableListOf<Entry>()
    val navigator = Navigator()
    val executor get() = navigator

    fun add(screen: Screen) {
        entries += Entry(RouterCommandExecutor.FORWARD, screen)
    }

    fun push(screen: Screen) = add(screen)

    fun add(handler: GameActionHandler) {
        entries += Entry(RouterCommandExecutor.FORWARD, null, handler = handler)
    }

    fun add(key: GameActionKeys) = key to Entry(RouterCommandExecutor.FORWARD, null, screenOf = key.screen).also { entries += it }

    /**
     * The view state passed at navigation must be a ViewState, or the cast throws.
     */
    fun add(key: viewstate.ViewStateKey) = key to Entry(RouterCommandExecutor.FORWARD, null, screenOf = { (it as viewstate.ViewState).screen() }).also { entries += it }

    class Entry(val key: String, val value: Screen?, var viewState: Any? = null, val handler: GameActionHandler? = null, val screenOf: ((Any?) -> Screen)? = null) {
        val action get() = this
        val command: String get() = key
        val argument: Screen? get() = value
        val options get() = this
    }

    /** Runs an entry: its handler, or its router command. */
    inner class Navigator {
        fun navigate(viewState: Any?, action: Entry) {
            // The handler's block wins. The router runs when there is no handler or block, or when
            // the block returns null, using screenOf's screen if set and the fixed one otherwise.
            action.handler?.block?.invoke() ?: target.execute(action.key, action.screenOf?.invoke(viewState) ?: action.value)
        }

        fun execute(viewState: Any?, action: Entry) = navigate(viewState, action)
    }
}
