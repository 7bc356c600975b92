/*
 * Navigation commands run against a router; the back command calls the router's exit.
 */
package navigation

fun interface NavigationCommand {
    fun run(router: Router)
}

data object BackNavigationTarget

data object BackNavigationCommand : NavigationCommand {
    override fun run(router: Router) = router.exit()
}
