/*
 * Builds the screen for a QR sign-in confirmation; the mail path passes the temporary token on to
 * the mail confirmation screen.
 */
package qrscreens

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailScreen
import org.galtalin.onexuser.domain.models.TemporaryToken
import resources.R

/** The QR sign-in confirmation screens that the settings' QR scanner opens. */
class QrScreenFactory {
    fun emailConfirmScreen(token: TemporaryToken): Screen = QrSendConfirmationMailScreen(token)

    /**
     * Returns a tab placeholder screen built from the qr_sms_confirm string id.
     */
    fun smsConfirmScreen(phones: List<String>, token: TemporaryToken): Screen = TabPlaceholderScreen(R.string.qr_sms_confirm)
}
