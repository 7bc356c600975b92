/*
 * Maps a failure of the game loading flow to reactions by exception type: a nickname requirement
 * and server errors with an id are reported to both analytics and the error tracker and then
 * shown, domain lookup failures are logged and then handled generically, and all other errors go
 * to handleError.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import preloadgame.ShowErrorMessageEffect
import preloadgame.ShowNicknameRequiredEffect
import org.galtalin.aggregator.game.api.domain.exceptions.ActualDomainException
import org.galtalin.aggregator.game.api.domain.exceptions.ServerExceptionWithId
import org.galtalin.aggregator.game.impl.gameslist.data.exceptions.NicknameRequiredException

/**
 * Обработчик ошибок для loadGame
 */
internal class LoadGameErrorHandler(
    private val viewModel: AggregatorPreloadGameViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        when (e) {
            is NicknameRequiredException -> {
                // The same fixed code -7 goes to both trackers in this branch; keep the two values
                // in step.
                viewModel.analytics.trackError(
                    errorCode = -7,
                    balanceId = viewModel.state().balance.id
                )
                // The error tracker takes the balance id as Int, so toInt() is applied here, while
                // analytics gets it unconverted.
                viewModel.errorTracker
                    .track(
                        balanceId = viewModel.state().balance.id.toInt(),
                        errorCode = -7,
                        balanceName = viewModel.state().balance.nickname
                    )
                
                // The hint uses the provider id carried by the exception and is shown before the
                // effect is sent.
                viewModel.showNicknameHint(providerId = e.providerId)
                
                viewModel.sendEffect(effect = ShowNicknameRequiredEffect)
            }
            
            is ServerExceptionWithId -> {
                viewModel.analytics.trackError(
                    errorCode = e.errorId,
                    balanceId = viewModel.state().balance.id
                )
                viewModel.errorTracker
                    .track(
                        balanceId = viewModel.state().balance.id.toInt(),
                        errorCode = e.errorId,
                        balanceName = viewModel.state().balance.nickname
                    )
                // A null message becomes an empty string via orEmpty().
                viewModel.sendEffect(effect = ShowErrorMessageEffect(message = e.message.orEmpty()))
            }
            
            is ActualDomainException -> {
                viewModel.domainLogger.logger.log(
                    functionName = "GetActualDomain",
                    message = "Cannot to get current domain mirror",
                    scope = "GetActualDomain"
                )
                // After logging, the exception still goes to handleError, just as in the fallback
                // branch.
                viewModel.handleError(e)
            }
            
            else -> {
                viewModel.handleError(e)
            }
        }
    }
}
