/*
 * Queues router commands in builders and batches, then runs them through executors that call the
 * app's Router. CommandBuilder records forward, replace and exit commands as action strings that
 * RouterCommandExecutor switches on. NavigationBatch and NavigationBuilder record screens with
 * ViewState options that ScreenNavigator applies, and a null screen becomes a return to the root.
 * Builders only append to their lists, so nothing moves until a caller walks a list and hands each
 * entry to an executor. The router factories build each builder or batch over their second router
 * argument.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import gamescreen.GameActionPayload
import navigation.Router
import navigation.Screen
import navigationoptions.ViewState
import gameactions.ViewStateBuilder
import org.galtalin.core.navigation.authorization.model.AuthorizationParamsBuilder
import org.galtalin.picker.api.presentation.PickerActionBatch
import org.galtalin.picker.api.presentation.PickerEventCenter
import registrationparams.RegistrationParamsBuilder
import viewstate.AuthParamsBuilder
import viewstate.GamesParamsBuilder

/** One queued router command: [action] is one of the [RouterCommandExecutor] actions. */
class NavigationCommand(val action: String, val payload: Screen?) {
    /**
     * Like command, key and name, this returns action unchanged, so all four read the same string.
     */
    val target: String get() = action
    val command: String get() = action
    val key: String get() = action
    val name: String get() = action
    /**
     * value, argument, args and arguments all return payload, which CommandBuilder leaves null for
     * an exit command.
     */
    val value: Screen? get() = payload
    val argument: Screen? get() = payload
    val args: Screen? get() = payload
    val arguments: Screen? get() = payload
}

/** Runs queued commands on the app's router. */
class RouterCommandExecutor(private val router: Router) {
    /**
     * Matches action against the three constants, and any other string falls through the when and
     * does nothing. FORWARD and REPLACE need a non-null screen, because the !! throws
     * NullPointerException on null. EXIT ignores screen.
     */
    fun execute(action: String, screen: Screen?) {
        when (action) {
            FORWARD -> router.navigateTo(screen!!)
            REPLACE -> router.replaceScreen(screen!!)
            EXIT -> router.exit()
        }
    }

    fun dispatch(action: String, screen: Screen?) = execute(action, screen)

    /**
     * execute acts only on these strings, and CommandBuilder writes exactly these into each
     * NavigationCommand.
     */
    companion object {
        const val FORWARD = "forward"
        const val REPLACE = "replace"
        const val EXIT = "exit"
    }
}

/** Collects router commands; the caller runs [commands] through [executor]. */
class CommandBuilder(router: Router) {
    /**
     * One executor per builder, built on the router passed in; target, router, dispatcher and
     * navigator all return this same instance.
     */
    val executor = RouterCommandExecutor(router)
    val target get() = executor
    val router get() = executor
    /**
     * Grows in call order and is never cleared here; pendingCommands, pendingActions, entries,
     * pendingCalls and pending all return this same list object.
     */
    val commands = mutableListOf<NavigationCommand>()
    val pendingCommands: List<NavigationCommand> get() = commands
    val pendingActions: List<NavigationCommand> get() = commands
    val entries: List<NavigationCommand> get() = commands
    val pendingCalls: List<NavigationCommand> get() = commands
    val dispatcher get() = executor
    val navigator get() = executor
    val pending: List<NavigationCommand> get() = commands
    /**
     * Built anew on each read by associate, so a repeated action keeps only its last payload:
     * after add(a), add(b), exit() this is {forward=b, exit=null}.
     */
    val actions: Map<String, Screen?> get() = commands.associate { it.action to it.payload }

    /** Queues leaving the screen, the batch that a finished limit job runs. */
    fun prepare() = exit()

    /**
     * Like prepare, queues one EXIT command.
     */
    fun activate() = exit()

    /**
     * Same as add: queues a FORWARD command, which execute turns into router.navigateTo.
     */
    fun navigateTo(screen: Screen) = add(screen)

    fun add(screen: Screen) {
        commands += NavigationCommand(RouterCommandExecutor.FORWARD, screen)
    }

    fun exit() {
        commands += NavigationCommand(RouterCommandExecutor.EXIT, null)
    }

    /**
     * Queued as REPLACE, which execute turns into router.replaceScreen.
     */
    fun replaceScreen(screen: Screen) {
        commands += NavigationCommand(RouterCommandExecutor.REPLACE, screen)
    }
}

/** Screens queued with their navigation options; a null screen clears the back stack. */
class NavigationBatch(val navigator: ScreenNavigator) {
    /**
     * options is mutable so a caller can attach navigation options after add has already queued
     * the entry.
     */
    class Entry(val screen: Screen?, var options: ViewState? = null)

    /**
     * Wraps the queued entry so the caller of add can reach it, for example to set its options.
     */
    class Added(val entry: Entry)

    val entries = mutableListOf<Entry>()

    /**
     * Appends a null-screen entry rather than emptying entries, so the entries queued before it
     * stay in place.
     */
    fun clear() {
        entries += Entry(null)
    }

    /**
     * The entry is appended before Added is built, so it stays queued even if the result is
     * ignored.
     */
    fun add(screen: Screen) = Added(Entry(screen).also { entries += it })
}

/** Screens queued with their options; [command] reserves an entry whose screen is set before the commands run. */
class NavigationBuilder(router: Router) {
    /**
     * screen is a var so an entry reserved by command can get its screen later; options stays null
     * unless it is passed here, and params reads the same value.
     */
    class Command(var screen: Screen?, val options: ViewState? = null) {
        val params get() = options
    }

    /**
     * ScreenNavigator over the given router; router returns this same instance.
     */
    val executor = ScreenNavigator(router)
    val router get() = executor
    val commands = mutableListOf<Command>()

    /**
     * Appends a Command with a null screen and returns key paired with it; if that screen is never
     * set, ScreenNavigator goes back to the root for this entry.
     */
    fun command(key: Any) = key to Command(null).also { commands += it }

    /**
     * Queued with null options, so ScreenNavigator sets authRequired to false on a
     * GameActionPayload screen.
     */
    fun navigateTo(screen: Screen) {
        commands += Command(screen)
    }
}

class ScreenNavigator(private val router: Router) {
    /**
     * Same as navigate, with the arguments in the other order.
     */
    fun execute(screen: Screen?, options: ViewState?) = navigate(options, screen)

    fun navigate(options: ViewState?, screen: Screen?) {
        // A null screen means going back to the root, and options are then ignored.
        if (screen == null) return router.backToRoot()
        (screen as? GameActionPayload)?.authRequired = options?.authRequired ?: false
        // authRequired has already been written by this point, so a GameActionPayload screen opens
        // with the value from options, or false when options is null; other screens pass through
        // unchanged.
        router.navigateTo(screen)
    }
}

/**
 * The builder and its executor use executorRouter.
 */
fun createCommandBuilder(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)

/**
 * Wraps a RouterCommandExecutor on executorRouter in navigation.ActionBatch.
 */
fun createActionBatch(router: Router, executorRouter: Router) = navigation.ActionBatch(RouterCommandExecutor(executorRouter))

fun createActionBatch(eventCenter: PickerEventCenter, executor: PickerEventCenter) = PickerActionBatch(executor)

/**
 * Each factory call returns a new instance, so queued commands are never shared between callers.
 */
object GamesListPresentationUtils {
    // This and the next five factories are interchangeable: each returns a new CommandBuilder
    // whose executor uses executorRouter.
    fun createNavigation(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)

    fun createCommandBuffer(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)

    fun commandBufferOf(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)

    fun createBatch(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)

    fun createCommandBatch(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)

    fun createCommands(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)

    // Wraps a RouterCommandExecutor on appScreensProvider.
    fun createActionBatch(dispatcherProvider: Router, appScreensProvider: Router): p41.ActionBatch =
        p41.ActionBatch(RouterCommandExecutor(appScreensProvider))

    fun createGamesParamsBuilder(authorization: AuthParamsBuilder) = GamesParamsBuilder()
    fun createRegistrationBuilder(authorization: AuthorizationParamsBuilder) = RegistrationParamsBuilder()
    fun createRegistrationParamsBuilder(authorization: AuthorizationParamsBuilder) = RegistrationParamsBuilder()
    fun createNavigationBuilder(router: Router, executorRouter: Router) = NavigationBuilder(executorRouter)
    // Another CommandBuilder factory, the same as createNavigation.
    fun batch(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)
    // Same as createNavigationBuilder.
    fun gameNavigator(router: Router, executorRouter: Router) = NavigationBuilder(executorRouter)
    fun createBuilder(context: DelegateContext, executorContext: DelegateContext) = DelegateActionBatch(executorContext.router)
    // Inside this object the call resolves to the member createActionBatch above, not the
    // top-level one, so the result is a p41.ActionBatch on appScreensProvider.
    fun newActionBatch(dispatcherProvider: Router, appScreensProvider: Router) = createActionBatch(dispatcherProvider, appScreensProvider)

    /** Whether [sportId] is one of the sports [ids] whose statistics the statistic screen can't show. */
    fun isEqualSportIdToUnsupportedStatistics(sportId: Long, ids: Collection<Long>): Boolean = sportId in ids

    // Null-screen entries added by NavigationBatch.clear send navigatorRouter back to the root
    // when they run.
    fun createNavigationBatch(router: Router, navigatorRouter: Router) = NavigationBatch(ScreenNavigator(navigatorRouter))

    fun createEventBuilder(logger: EventLogger, source: EventLogger) = EventBuilder(logger, source.screenName)
}

object GamesListNavigationUtils {
    fun createAuthorizationBuilder(screen: registrationscreen.RegistrationScreenBuilder) = AuthorizationParamsBuilder()
}

/** The query parameters of a request, in the order they are put. */
class ParamsMapBuilder : LinkedHashMap<String, Any>() {
    companion object {
        fun createAuthorizationBuilder(viewState: ViewStateBuilder) = AuthorizationParamsBuilder()

        /**
         * Returns a new map and leaves params unchanged, and an existing key is overwritten:
         * withParam(2, {a=1}, "a") gives {a=2}, while withParam(2, {a=1}, "b") gives {a=1, b=2}.
         */
        fun withParam(value: Any, params: Map<String, Any>, key: String): Map<String, Any> = params + (key to value)
        fun createAuthParamsBuilder(viewState: viewstate.ViewStateBuilder) = AuthParamsBuilder()
    }
}

/**
 * More factories that each return a new CommandBuilder on executorRouter.
 */
object GamesListFactory {
    fun commandBuilder(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)
    fun createBatch(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)
    fun create(router: Router, executorRouter: Router): CommandBuilder = CommandBuilder(executorRouter)
}
