package qrscreens

import navigation.Screen
import org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailScreen
import org.galtalin.onexuser.domain.models.TemporaryToken

/** The QR sign-in confirmation screens that the settings' QR scanner opens. */
class QrScreenFactory {
    fun emailConfirmScreen(token: TemporaryToken): Screen = QrSendConfirmationMailScreen(token)
}
