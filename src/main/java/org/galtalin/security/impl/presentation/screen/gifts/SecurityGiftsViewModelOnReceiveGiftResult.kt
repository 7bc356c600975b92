/*
 * Emits the gift from getGiftUseCase as a message, then clears giftsState.
 */
package org.galtalin.security.impl.presentation.screen.gifts

internal suspend fun SecurityGiftsViewModel.onReceiveGiftResult() {
    uiEvents.emit(GiftReceivedMessage(getGiftUseCase()))
    giftsState.value = false
}
