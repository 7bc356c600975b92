// Stand-in for the betting platform's backend as the main screen calls it: messages and pop-ups (read from the
// inbox of stubs.messages.MessagesBackendStub), remote favourites, authenticator permissions and the Kz ping
// endpoint. It keeps its data in memory; a test may change it before it runs a job.
package stubs.backend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import org.galtalin.client1.features.main.AuthenticatorUseCase
import org.galtalin.client1.features.main.BonusMessagesRepository
import org.galtalin.client1.features.main.FavoritesScenario
import org.galtalin.client1.features.main.KzPingFlowProvider
import org.galtalin.client1.features.main.MessageCounter
import org.galtalin.client1.features.main.MessagesRepository
import org.galtalin.client1.features.main.MessagesUseCase
import stubs.messages.MessagesBackendStub
import stubs.messages.MessagesBackendStub.Message

class MainBackendStub(private val inbox: MessagesBackendStub) :
    MessagesRepository,
    BonusMessagesRepository,
    MessageCounter,
    MessagesUseCase,
    FavoritesScenario,
    KzPingFlowProvider,
    AuthenticatorUseCase {
    val remoteFavorites = MutableStateFlow(setOf(11L, 12L))
    val serverPermissions = mutableListOf("sign_in", "confirm_payment")
    var kzLatencyMillis = 40L

    var receivedPopUps: List<Message> = emptyList()
    var serverPopUp: Message? = null
    var localFavorites: Set<Long> = emptySet()
    var grantedPermissions: List<String> = emptyList()

    override suspend fun observePopUp() {
        receivedPopUps = inbox.messages.value.filter { it.popUp && !it.deleted }
        serverPopUp = receivedPopUps.lastOrNull { !it.read }
    }

    override suspend fun countNewPopUps(sinceMillis: Long): Int =
        receivedPopUps.count { !it.read || it.date >= sinceMillis }

    override fun observeBonusPopUp(): Flow<Any> = inbox.messages.mapNotNull { list -> list.lastOrNull { it.type == MessagesBackendStub.BONUS_TYPE && !it.read && !it.deleted } }

    override fun forgetServerPopUp() {
        serverPopUp = null
    }

    override fun observeMessagesUpdate(clientId: Long, showAll: Boolean, isDemo: Boolean): Flow<Boolean> =
        inbox.messages.map { list -> !isDemo && list.any { !it.read && !it.deleted && (showAll || !it.popUp) } }

    override suspend fun observeRemoteFavorites() {
        remoteFavorites.collect { localFavorites = it }
    }

    override fun flow(): Flow<Number> = flow {
        if (kzLatencyMillis < 0) error("Kz ping endpoint is unreachable")
        emit(kzLatencyMillis)
    }

    override suspend fun updatePermissions() {
        grantedPermissions = serverPermissions.toList()
    }
}
