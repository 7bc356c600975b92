/*
 * Copies each connection change into state; when connected and the stored email is still empty, it
 * also requests the mail address.
 */
package org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send

import kotlinx.coroutines.flow.update

internal suspend fun QrSendConfirmationMailViewModel.onConnectionStateChanged(
    isConnected: Boolean
) {
    state.update { it.copy(isConnected = isConnected) }

    if (isConnected && state.value.email.isEmpty()) {
        requestMailAddress()
    }
}
