/*
 * Queues screens with NavigationOptions and maps each option set to one router call. addScreen
 * appends a Command with default options and returns it wrapped, so the caller can change its
 * options before the list runs; OptionsExecutor then picks the router call for each command.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import navigation.Router
import navigation.Screen
import navigationoptions.NavigationOptions

class OptionsNavigation(router: Router) {
    class Command(val screen: Screen, var options: NavigationOptions = NavigationOptions())

    class Added(val command: Command)

    val executor = OptionsExecutor(router)
    val router get() = executor
    val commands = mutableListOf<Command>()

    fun addScreen(screen: Screen) = Added(Command(screen).also { commands += it })

    fun navigateTo(screen: Screen) = addScreen(screen)
}

class OptionsExecutor(private val router: Router) {
    fun execute(options: NavigationOptions, screen: Screen) {
        // clearBackStack wins over singleTop: with both true the screen becomes the new root, and
        // with neither it is pushed.
        if (options.clearBackStack) router.newRootScreen(screen) else if (options.singleTop) router.replaceScreen(screen) else router.navigateTo(screen)
    }
}

fun createNavigation(router: Router, executorRouter: Router) = OptionsNavigation(executorRouter)

fun navigationBuilder(router: Router, executorRouter: Router) = OptionsNavigation(executorRouter)
