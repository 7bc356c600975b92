/*
 * Queues a GiftReceivedEvent holding the result of receiveGift, then clears giftFlow, only after
 * offer returns.
 */
package org.galtalin.security.impl.presentation.screen.classic

internal class OnReceiveGiftClickedAction(
    private val viewModel: SecurityViewModel,
) {

    suspend operator fun invoke() = viewModel.eventQueue.offer(
        GiftReceivedEvent(
            viewModel.giftInteractor.receiveGift()
        )
    ).also { viewModel.giftFlow.value = false }
}
