/*
 * Emits the given request unchanged through events.send.
 */
package org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send

internal suspend fun QrSendConfirmationMailViewModel.sendRequest(request: QrSendConfirmationMailRequest) {
    events.send(request)
}
