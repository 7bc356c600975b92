/*
 * Sends the lock screen's answer for its limit group to the remote service, then activates the
 * router's command buffer and dispatches each pending entry to its target.
 */
package org.galtalin.limits_ne.impl.presentation.lock_screens

import clientinfo.ClientInfoProvider
import limitsrequests.LimitConfirmationRequest
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.limits_ne.impl.data.repositories.LimitsNeRepositoryImpl

internal suspend fun LimitsNeLockScreenViewModel.sendLimitConfirmation(confirm: Boolean) {
    // The service receives the answer as 1 for confirm and 0 for decline.
    val confirmValue = if (confirm) 1 else 0
    val repository = confirmLimitUseCase.repository as LimitsNeRepositoryImpl
    val clientInfo = (repository.clientInfoProvider as ClientInfoProvider).clientInfo()
    val request = LimitConfirmationRequest(limitGroup.id, confirmValue)
    // The request is awaited before the buffer is touched, so an exception here skips the
    // dispatch.
    repository.remoteDataSource.service.confirmLimit(clientInfo, request)

    // Apply the entries pending in the command buffer.
    val commandBuffer = GamesListPresentationUtils.commandBufferOf(router, router)
    commandBuffer.activate()
    for (command in commandBuffer.pending) {
        commandBuffer.target.dispatch(command.key, command.value)
    }
}
