/*
 * Holds navigation commands that a router runs: a block, a screen push, or a callback result. The
 * two data objects have no members.
 */
package q41

import navigation.NavigationCommand
import navigation.Router
import navigation.Screen

data object ActionKind

data object GameEventType

/**
 * Runs the block and does not use the router.
 */
class GameActionHandler(private val block: () -> Unit) : NavigationCommand {
    override fun run(router: Router) = block()
}

class NavigateAction(val screen: Screen) : NavigationCommand {
    override fun run(router: Router) = router.navigateTo(screen)
}

/**
 * Runs the same navigateTo call as NavigateAction.
 */
class ShowDialogAction(val screen: Screen) : NavigationCommand {
    override fun run(router: Router) = router.navigateTo(screen)
}

/** The game screen could not be built: nothing opens. */
class ErrorCallback(val result: Any) : NavigationCommand {
    override fun run(router: Router) = Unit
}

/**
 * Navigates only when result is a Screen; any other value does nothing.
 */
class SuccessCallback(val result: Any) : NavigationCommand {
    override fun run(router: Router) {
        (result as? Screen)?.let(router::navigateTo)
    }
}
