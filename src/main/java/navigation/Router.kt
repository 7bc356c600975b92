package navigation

import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The one router of the app: it drives the FragmentManager that MainActivity attaches. Commands
 * given while no activity is attached wait until one is.
 */
class Router {
    private var fragmentManager: FragmentManager? = null
    private var containerId: Int = 0
    private val pending = ArrayList<(FragmentManager) -> Unit>()

    fun attach(fragmentManager: FragmentManager, containerId: Int) {
        this.fragmentManager = fragmentManager
        this.containerId = containerId
        val commands = pending.toList()
        pending.clear()
        commands.forEach { it(fragmentManager) }
    }

    fun detach() {
        fragmentManager = null
    }

    fun navigateTo(screen: Screen) = command {
        beginTransaction()
            .replace(containerId, screen.createFragment(), screen.screenKey)
            .addToBackStack(screen.screenKey)
            .commit()
    }

    fun replaceScreen(screen: Screen) = command {
        val stacked = backStackEntryCount > 0
        if (stacked) popBackStack()
        beginTransaction().replace(containerId, screen.createFragment(), screen.screenKey).apply { if (stacked) addToBackStack(screen.screenKey) }.commit()
    }

    fun newRootScreen(screen: Screen) = command {
        popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        beginTransaction().replace(containerId, screen.createFragment(), screen.screenKey).commit()
    }

    fun exit() = command { popBackStack() }

    /** Events for the shown screen (a result it reports, such as a limit applied). */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 8)

    fun send(event: Any) {
        events.tryEmit(event)
    }

    fun backToRoot() = command { popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }

    /** Runs a queued [command] for [target] (the back stack: this router's only one). */
    fun dispatch(target: Any, command: NavigationCommand) = command.run(this)

    private fun command(command: FragmentManager.() -> Unit) {
        val manager = fragmentManager
        if (manager == null || manager.isStateSaved) pending += command else manager.command()
    }
}
