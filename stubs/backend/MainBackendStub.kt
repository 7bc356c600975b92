// Stand-in for the betting platform's backend as the main screen calls it: the signed-in account's remote favourites,
// the authenticator permissions and pending confirmations and the Kz ping endpoint, which answers after kzLatencyMillis (below zero:
// unreachable). It keeps its data in memory; a test may change it before it runs a job.
package stubs.backend

import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import onexuserstub.SessionBackendStub
import org.galtalin.authenticator.impl.ui.fragments.authenticator.AuthenticatorService
import org.galtalin.authenticator.impl.ui.fragments.authenticator.PendingConfirmation
import org.galtalin.client1.features.main.MainScreenApi

class MainBackendStub(private val sessions: SessionBackendStub, private val token: () -> String) : MainScreenApi, AuthenticatorService {
    /** The remote favourites of each user, 0 for a guest. */
    val favorites = mutableMapOf(1001L to MutableStateFlow(setOf(11L, 12L)))
    val serverPermissions = mutableMapOf(1001L to listOf("sign_in", "confirm_payment"))
    /** Each user's confirmations waiting on the authenticator: code, expiry (epoch ms), colour. */
    val confirmations = mutableMapOf(
        1001L to listOf(PendingConfirmation("482913", System.currentTimeMillis() + 150_000, 0), PendingConfirmation("175064", System.currentTimeMillis() + 90_000, 1)),
    )
    private val userId get() = sessions.userIdOf(token()) ?: 0L
    /** The favourites of the user whose token the app sends. */
    val remoteFavorites get() = favorites.getOrPut(userId) { MutableStateFlow(emptySet()) }
    var kzLatencyMillis = 40L

    override fun remoteFavorites() = remoteFavorites

    override suspend fun authenticatorPermissions() = serverPermissions[userId].orEmpty()

    override suspend fun pendingConfirmations(token: String) = confirmations[sessions.userIdOf(token)].orEmpty()

    override suspend fun pingKz() {
        if (kzLatencyMillis < 0) throw IOException("Kz ping endpoint is unreachable")
        delay(kzLatencyMillis)
    }
}
