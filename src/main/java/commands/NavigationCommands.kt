/*
 * Navigation commands that, when run, pass their screen to the router's navigateTo.
 */
package commands

import dialogscreen.DialogScreen
import navigation.NavigationCommand
import navigation.Router
import navigation.Screen

enum class CommandKey { DEFAULT }

class Forward(private val screen: Screen) : NavigationCommand {
    override fun run(router: Router) = router.navigateTo(screen)
}

/**
 * Dialog screens go through the same navigateTo call as regular screens.
 */
class ShowDialog(private val screen: DialogScreen) : NavigationCommand {
    override fun run(router: Router) = router.navigateTo(screen)
}
