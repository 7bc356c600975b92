/*
 * Refreshes the games preview at start-up, but only when games are neither toggled off by domain
 * state nor under maintenance. execute delegates to updateGamesPreviewScenario, which runs both
 * checks, the connectivity test and the fetch inside one retryCatching block. Each invocation of
 * the block therefore rereads both flags and the connection state.
 */
package org.galtalin.app_start.impl.presentation.command.other

import connectivity.ConnectionChecker
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.games_section.impl.usecases.CheckGamesMaintenanceUseCase
import org.galtalin.games_section.impl.usecases.DomainStateToggled
import org.galtalin.games_section.impl.usecases.UpdateGamesPreviewUseCase
import org.galtalin.onexcore.data.errors.OneXGamesActionUnderMaintenanceError
import org.galtalin.onexcore.data.errors.PreviewServiceUnavailableError
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.onexcore.utils.ext.retryCatching
import org.galtalin.ui_core.utils.AppLogger

class GamesPreviewCommand @Inject constructor(
    private val gamesMaintenanceUseCase: CheckGamesMaintenanceUseCase,
    private val connectionChecker: ConnectionChecker,
    private val gamesPreviewUseCase: UpdateGamesPreviewUseCase,
    private val domainStateToggled: DomainStateToggled

) : BaseCommand() {

    override suspend fun execute(coroutineScope: CoroutineScope) {
        updateGamesPreviewScenario(coroutineScope)
    }

    private suspend fun updateGamesPreviewScenario(coroutineScope: CoroutineScope) {
        AppLogger.log("updateGamesPreviewScenario - start")
        retryCatching(
            4,
            3.seconds,
            "updateGamesPreviewScenario",
            listOf(
                UserAuthException::class.java,
                PreviewServiceUnavailableError::class.java,
                OneXGamesActionUnderMaintenanceError::class.java
            )
        ) {
            val domainState = domainStateToggled()
            val maintenanceState = gamesMaintenanceUseCase()
            // Either flag alone is enough: domainState false with maintenanceState true still
            // throws OneXGamesActionUnderMaintenanceError, which is also one of the classes listed
            // for retryCatching.
            if (domainState || maintenanceState) {
                throw OneXGamesActionUnderMaintenanceError()
            }
            val isConnected = connectionChecker.isConnected()
            // When offline the block returns without fetching, and the run is still logged as
            // success.
            if (isConnected) {
                gamesPreviewUseCase()
            }
        }.onSuccess {
            AppLogger.log("updateGamesPreviewScenario - success")
        }.onFailure { e ->
            AppLogger.log(e.localizedMessage)
            // handleError runs before getOrThrow, so the failure is handled here and then rethrown
            // to the caller of execute.
            handleError(e, coroutineScope)
        }.getOrThrow()
    }
}
