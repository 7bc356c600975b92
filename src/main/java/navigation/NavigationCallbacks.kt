package navigation

data object OpenScreenEvent

/** Opens the [screen] that a screen factory built. */
class SuccessCallback(private val screen: Any) : NavigationCommand {
    override fun run(router: Router) = router.navigateTo(screen as Screen)
}

/** A screen that could not be built: nothing opens. */
class ErrorCallback(val result: Any) : NavigationCommand {
    override fun run(router: Router) = Unit
}
