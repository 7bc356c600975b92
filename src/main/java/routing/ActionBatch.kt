package routing

import navigation.Router
import navigation.Screen

/** The router of a section: it opens screens and routes through the app's one router. */
class InternalRouter(private val router: Router) {
    fun navigate(route: Screen) = router.navigateTo(route)

    fun execute(target: Screen, handler: (Router, Screen) -> Unit) = handler(router, target)
}

/** Collects navigation actions to run on a router. */
class ActionBatch(val router: InternalRouter) {
    class Action(val target: Screen, val handler: (Router, Screen) -> Unit)

    val actions = ArrayList<Action>()

    fun withScreen(screen: Screen) = apply { actions += Action(screen) { router, target -> router.navigateTo(target) } }
}
