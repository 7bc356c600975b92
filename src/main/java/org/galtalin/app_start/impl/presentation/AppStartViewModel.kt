/*
 * Drives the start-up: it builds the command list, wires each known command type's result callback
 * to one routing step, then runs the commands in the view model scope. A command's callback can
 * route away. So can a failed command whose prophylaxis check then fails. The first route wins and
 * ends the loop. A block config reported by a command is mapped to a UI state for the launcher's
 * image, and the domain command's result switches photo preloading. When nothing routes, the main
 * screen becomes the root and the sign-in screen, if one is given, is pushed on top.
 */
package org.galtalin.app_start.impl.presentation

import appblock.AppBlockConfig
import appblock.BlockUiState
import appblock.NoBlockImageState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.app_start.impl.presentation.command.check_geo.CheckBlockCommand
import org.galtalin.app_start.impl.presentation.command.config.CheckUpdateCommand
import org.galtalin.app_start.impl.presentation.command.resolve.ResolveDomainCommand
import org.galtalin.app_start.impl.presentation.command.user.UserCommand
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisRepositoryImpl
import org.galtalin.prophylaxis.impl.prophylaxis.presentation.ProphylaxisScreen
import prophylaxis.ProphylaxisFail
import updatemodel.NavigationResult
import updatemodel.UpdateInfo

/**
 * Runs the start-up commands in order and routes on: to the main screen when all complete, or to
 * the screen that a command's result asks for.
 */
class AppStartViewModel(
    private val router: Router,
    private val mainScreen: Screen,
    private val prophylaxisRepository: ProphylaxisRepositoryImpl,
    private val testSection: suspend () -> Unit,
    createCommands: (onConfigLoaded: (AppBlockConfig) -> Unit) -> List<BaseCommand>,
    private val signInScreen: Screen?,
) : ViewModel() {
    /**
     * Stays null until a command reports its config through the callback given to createCommands;
     * the mapper only starts on the first non-null value.
     */
    private val blockConfig = MutableStateFlow<AppBlockConfig?>(null)
    private val blockUiState = MutableStateFlow<BlockUiState>(NoBlockImageState)
    private val photoPreloading = MutableStateFlow(false)
    /**
     * Set by the first route call. Later calls return early, and runCommands checks it after each
     * command so it can stop.
     */
    private val routed = AtomicBoolean(false)
    /**
     * Built during construction, before the init block; the lambda each command gets stores every
     * loaded config in blockConfig.
     */
    private val commands = createCommands { blockConfig.value = it }

    val blockState: StateFlow<BlockUiState> get() = blockUiState
    val photoPreloadingEnabled: StateFlow<Boolean> get() = photoPreloading

    init {
        // Callbacks are set before any command runs, because runCommands is launched later in this
        // same init block.
        commands.forEach(::joinCallbacks)
        viewModelScope.launch {
            // BlockUiStateMapper is given the outer collector and this view model, and turns each
            // non-null config into emissions; each emission replaces blockUiState.
            flow<Any?> { blockConfig.filterNotNull().collect(BlockUiStateMapper(this, this@AppStartViewModel)) }
                .collect { blockUiState.value = it as BlockUiState }
        }
        // A separate coroutine, so the mapper above keeps collecting while the commands run.
        viewModelScope.launch { runCommands() }
    }

    suspend fun testSectionUseCase() = testSection()

    private fun joinCallbacks(command: BaseCommand) {
        // Only these four command types get callbacks. Two-argument callbacks ignore their second
        // argument. An update result that is neither UpdateInfo nor NavigationResult routes
        // nowhere, and the loop goes on.
        when (command) {
            is CheckBlockCommand -> command.onGeoBlock = { state, _ -> route(StartRouteScreen.Blocked(state.name)) }
            is CheckUpdateCommand -> command.navigationCallback = { result ->
                when (result) {
                    is UpdateInfo -> route(StartRouteScreen.Update(result.updateUrl))
                    is NavigationResult -> route(StartRouteScreen.StoreUpdateLock(result.isFromOutside))
                }
            }
            is UserCommand -> command.completionCallback = { needVerification, _ ->
                route(if (needVerification) StartRouteScreen.Verification else StartRouteScreen.Questionnaire)
            }
            is ResolveDomainCommand -> command.onResult = { enabled, _ -> photoPreloading.value = enabled }
        }
    }

    /**
     * Commands run in list order. Each command, together with all work launched in its scope, must
     * finish before the next one starts.
     */
    private suspend fun runCommands() {
        for (command in commands) {
            // Work a command launches, such as an error report or the profile load, is awaited, and
            // outlives the command's own failure.
            val commandJob = SupervisorJob(coroutineContext[Job])
            try {
                command.execute(CoroutineScope(coroutineContext + commandJob))
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown so that it ends the loop instead of being handled like
                // a command failure.
                throw cancellation
            } catch (throwable: Throwable) {
                // Other failures are swallowed. The loop leaves for the prophylaxis screen only
                // when the check returns ProphylaxisFail; otherwise it moves on to the next
                // command.
                if (prophylaxisRepository.check() is ProphylaxisFail) route(ProphylaxisScreen)
            } finally {
                // complete() stops the job from taking new children and lets it finish once the
                // running ones end, and join waits for that. Without complete(), join would never
                // return, because a SupervisorJob does not complete on its own.
                commandJob.complete()
                commandJob.join()
            }
            // When a command marks COMPLETED_WITH_NAVIGATION without routing, the loop still
            // stops, and this view model routes nowhere itself.
            if (routed.get() || command.commandState.value == CommandState.COMPLETED_WITH_NAVIGATION) return
        }
        // Reached only when every command ran without routing and without the navigation state.
        router.newRootScreen(mainScreen)
        signInScreen?.let(router::navigateTo)
    }

    /** Routes once; a callback from a background thread routes on the main thread. */
    private fun route(screen: Screen) {
        // compareAndSet checks and sets in one step, so two racing callbacks still route only
        // once.
        if (!routed.compareAndSet(false, true)) return
        viewModelScope.launch { router.newRootScreen(screen) }
    }
}
