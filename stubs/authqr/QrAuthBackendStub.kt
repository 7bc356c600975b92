// Stand-in for the betting platform's QR sign-in service: the e-mail address that confirms a scanned
// QR code (the profile's of the signed-in user) and the confirmation mails it sends, by QR guid.
package stubs.authqr

import java.util.concurrent.ConcurrentHashMap
import onexuserstub.ProfileBackendStub
import onexuserstub.SessionBackendStub
import org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send.QrMailService
import org.galtalin.onexuser.domain.models.TemporaryToken

class QrAuthBackendStub(private val sessions: SessionBackendStub, private val profiles: ProfileBackendStub) : QrMailService {
    val sentMails = ConcurrentHashMap<String, String>()

    override suspend fun mailAddress(token: String, qr: TemporaryToken): String = emailOf(token)

    override suspend fun sendConfirmationMail(token: String, qr: TemporaryToken) {
        sentMails[qr.guid] = emailOf(token)
    }

    private fun emailOf(token: String): String =
        sessions.userIdOf(token)?.let { profiles.profiles[it]?.email } ?: throw IllegalStateException("Unauthorized")
}
