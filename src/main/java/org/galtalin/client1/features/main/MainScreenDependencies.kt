package org.galtalin.client1.features.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** What the main screen's jobs call; the backend stand-in in stubs/ answers them. */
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
