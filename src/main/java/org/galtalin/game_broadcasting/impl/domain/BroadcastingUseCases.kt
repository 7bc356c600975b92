package org.galtalin.game_broadcasting.impl.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import navigation.Screen
import org.galtalin.game_broadcasting.impl.data.BroadcastApi

class GameVideoUrlUseCase(private val api: BroadcastApi) {
    suspend fun getUrl(gameId: Long): String = api.videoStream(gameId).url
}

class StreamLimit(private val flag: StateFlow<Boolean>) {
    val changes: Flow<Boolean> = flag

    fun isEnabled(): Boolean = flag.value
}

/** Requests of the broadcasts to be shown in full screen, for the screen that shows them. */
class FullScreenUseCase {
    val requests = MutableSharedFlow<Any>(extraBufferCapacity = 8)

    operator fun invoke(request: Any) {
        requests.tryEmit(request)
    }
}

/** What the broadcast windows hand back to the game screen (sources, stops, full screen). */
class ZoneActionUseCase {
    val actions = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 8)

    /** The actions sent from now on, without the last one replayed. */
    val newActions: Flow<Any> get() = actions.drop(actions.replayCache.size)

    operator fun invoke(action: Any) {
        actions.tryEmit(action)
    }
}

class RegistrationUseCase {
    fun getRegistrations(isAuthRegistrationEnabled: Boolean): Screen = registrationscreen.RegistrationScreen(null)
}

class RegistrationSettings(val isAuthRequired: Boolean)

class BroadcastingAppConfig(private val values: () -> Map<String, Any?>) {
    val registrationSettings get() = RegistrationSettings(values()["registrationAuthRequired"] as? Boolean ?: false)
}
