/*
 * On a confirm click while offline, it sends QrSendConfirmationMailEvent on events and stops;
 * otherwise it calls sendConfirmationMail.
 */
package org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send

internal suspend fun QrSendConfirmationMailViewModel.onClickConfirmAction() {
    if (!state.value.isConnected) {
        events.send(QrSendConfirmationMailEvent)
        return
    }

    sendConfirmationMail()
}
