/*
 * Supports the casino delegates. DelegateContext runs their blocks in a given scope and opens the
 * preload screen for real or demo play. DelegateActionBatch records navigation and handler entries
 * in order, for a caller to replay through its Executor. An entry holding a GameActionHandler runs
 * its block; any other entry is passed as a string command with its screen to
 * RouterCommandExecutor.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import gameactions.GameActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.aggregator.api.model.Game

/** What the Popular casino delegates run on: the screen's scope for their blocks and the app's router for their screens. */
class DelegateContext(val router: Router, private val scope: CoroutineScope) {
    fun get() = this

    fun launch(block: suspend () -> Unit) = scope.launch { block() }

    fun navigate(action: () -> Unit) = action()

    /**
     * Real play passes the product id and chosen balance; demo play passes neither and marks the
     * screen as not opened from the aggregator.
     */
    fun launchGame(game: Game, balanceId: Long, categoryId: Int) =
        router.navigateTo(PreloadGameScreen(game.id, game.productId, balanceId, categoryId))

    fun launchDemo(game: Game, categoryId: Int, byGameId: Boolean) =
        router.navigateTo(PreloadGameScreen(game.id, categoryId = categoryId, fromAggregator = false, byGameId = byGameId, demo = true))
}

/** Router commands and deferred actions queued in order; the caller runs each entry through [executor]. */
class DelegateActionBatch(router: Router) {
    class Entry(val command: Any, val argument: Screen?) {
        val arguments: Screen? get() = argument
    }

    class Executor(private val commands: RouterCommandExecutor) {
        /**
         * A command that is neither a handler nor a String throws ClassCastException.
         */
        fun execute(command: Any, argument: Screen?) =
            if (command is GameActionHandler) command.block() else commands.execute(command as String, argument)

        fun applyCommand(command: Any, argument: Screen?) = execute(command, argument)
    }

    val executor = Executor(RouterCommandExecutor(router))
    val router get() = executor
    val pendingActions = mutableListOf<Entry>()
    val commands: List<Entry> get() = pendingActions

    fun navigateTo(screen: Screen) {
        pendingActions += Entry(RouterCommandExecutor.FORWARD, screen)
    }

    fun add(handler: GameActionHandler) {
        pendingActions += Entry(handler, null)
    }

    fun addCommand(handler: GameActionHandler) = add(handler)
}

/**
 * Only executorContext's router is used.
 */
fun actionBatch(context: DelegateContext, executorContext: DelegateContext) = DelegateActionBatch(executorContext.router)
