package org.galtalin.client1.features.main

import android.os.SystemClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

/** What the main screen's jobs call. */
interface MessagesRepository {
    suspend fun observePopUp()

    suspend fun countNewPopUps(sinceMillis: Long): Int
}

interface BonusMessagesRepository {
    fun observeBonusPopUp(): Flow<Any>
}

fun interface MessageCounter {
    fun forgetServerPopUp()
}

fun interface MessagesUseCase {
    fun observeMessagesUpdate(clientId: Long, showAll: Boolean, isDemo: Boolean): Flow<Boolean>
}

fun interface FavoritesScenario {
    suspend fun observeRemoteFavorites()
}

fun interface KzPingFlowProvider {
    fun flow(): Flow<Number>
}

fun interface AuthenticatorUseCase {
    suspend fun updatePermissions()
}

/** The backend calls behind the main screen's favourites, authenticator and Kz ping jobs. */
interface MainScreenApi {
    fun remoteFavorites(): Flow<Set<Long>>

    suspend fun authenticatorPermissions(): List<String>

    suspend fun pingKz()
}

/** Keeps the local favourites in step with the account's remote ones. */
class RemoteFavoritesScenario(private val api: MainScreenApi) : FavoritesScenario {
    var localFavorites: Set<Long> = emptySet()
        private set

    override suspend fun observeRemoteFavorites() = api.remoteFavorites().collect { localFavorites = it }
}

/** Keeps the authenticator permissions that the server grants. */
class AuthenticatorPermissionsUseCase(private val api: MainScreenApi) : AuthenticatorUseCase {
    var grantedPermissions: List<String> = emptyList()
        private set

    override suspend fun updatePermissions() {
        grantedPermissions = api.authenticatorPermissions()
    }
}

/** Times a round trip to the Kz ping endpoint, in milliseconds. */
class KzPingFlowProviderImpl(private val api: MainScreenApi) : KzPingFlowProvider {
    override fun flow(): Flow<Number> = flow {
        val start = SystemClock.uptimeMillis()
        api.pingKz()
        emit(SystemClock.uptimeMillis() - start)
    }
}

fun interface AnalyticsAction {
    fun logEvent(event: String, key: String, value: String)
}

fun interface AnalyticsLogger {
    fun log(screenName: String, event: Long, param: String)
}

/** Keeps the last Kz ping result. */
class FinSecurity {
    var ping: Long = -1L
        private set

    fun update(value: Long) {
        ping = value
    }
}

class ClientConfig(val isDemo: Boolean)

class ClientSettings(val clientId: Long, val showAll: Boolean, val config: ClientConfig)

/** The app-wide event bus. */
class EventBus {
    val events = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 16)

    suspend fun emit(event: Any) = events.emit(event)
}
