// Stand-in for the betting platform's backend as the main screen calls it: the account's remote favourites,
// the authenticator permissions and the Kz ping endpoint, which answers after kzLatencyMillis (below zero:
// unreachable). It keeps its data in memory; a test may change it before it runs a job.
package stubs.backend

import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.client1.features.main.MainScreenApi

class MainBackendStub : MainScreenApi {
    val remoteFavorites = MutableStateFlow(setOf(11L, 12L))
    val serverPermissions = mutableListOf("sign_in", "confirm_payment")
    var kzLatencyMillis = 40L

    override fun remoteFavorites() = remoteFavorites

    override suspend fun authenticatorPermissions() = serverPermissions.toList()

    override suspend fun pingKz() {
        if (kzLatencyMillis < 0) throw IOException("Kz ping endpoint is unreachable")
        delay(kzLatencyMillis)
    }
}
