/*
 * Runs the games-actions update as a start-up command. execute delegates to updateGamesActions,
 * which calls the use case through retryCatching and logs the outcome. On failure it passes the
 * error to handleError and then rethrows it to the caller.
 */
package org.galtalin.app_start.impl.presentation.command.other

import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.games_section.impl.usecases.UpdateGamesActionsUseCase
import org.galtalin.onexcore.data.errors.PreviewServiceUnavailableError
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.onexcore.utils.ext.retryCatching
import org.galtalin.ui_core.utils.AppLogger

class GamesConfigCommand @Inject constructor(
    private val gamesActionsUseCase: UpdateGamesActionsUseCase,
) : BaseCommand() {

    override suspend fun execute(coroutineScope: CoroutineScope) {
        updateGamesActions(coroutineScope)
    }

    private suspend fun updateGamesActions(coroutineScope: CoroutineScope) {
        AppLogger.log("updateGamesActionsUseCase - start")
        // The Result is chained through onSuccess and onFailure and then unwrapped with
        // getOrThrow, so a failure is still thrown out of execute after it has been logged and
        // handled.
        retryCatching(
            4,
            3.seconds,
            "updateGamesActionsUseCase",
            listOf(
                UserAuthException::class.java,
                PreviewServiceUnavailableError::class.java
            )
        ) {
            gamesActionsUseCase()
        }.onSuccess {
            AppLogger.log("updateGamesActionsUseCase - success")
        }.onFailure { e ->
            AppLogger.log(e.localizedMessage)
            handleError(e, coroutineScope = coroutineScope)
        }.getOrThrow()
    }
}
