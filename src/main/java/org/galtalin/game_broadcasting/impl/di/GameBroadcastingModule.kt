/*
 * Builds the broadcasting dependencies from the app component. Use cases, the navigator, the
 * config and the dispatchers are created lazily, once per module instance. api, connection and
 * authorized are getters that read the component on every access. Authorization means a non-empty
 * token, both as a flow and as a one-time check.
 */
package org.galtalin.game_broadcasting.impl.di

import kotlinx.coroutines.flow.map
import org.galtalin.client1.di.AppComponent
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.game_broadcasting.impl.domain.BroadcastingAppConfig
import org.galtalin.game_broadcasting.impl.domain.BroadcastingNavigator
import org.galtalin.game_broadcasting.impl.domain.FullScreenUseCase
import org.galtalin.game_broadcasting.impl.domain.GameVideoUrlUseCase
import org.galtalin.game_broadcasting.impl.domain.RegistrationUseCase
import org.galtalin.game_broadcasting.impl.domain.StreamLimit
import org.galtalin.game_broadcasting.impl.domain.ZoneActionUseCase

class GameBroadcastingModule(private val component: AppComponent) {
    val api get() = component.broadcastBackend
    val urlUseCase by lazy { GameVideoUrlUseCase(api) }
    val streamLimit by lazy { StreamLimit(api.timeLimitReached) }
    val fullScreenUseCase by lazy { FullScreenUseCase() }
    val zoneActionUseCase by lazy { ZoneActionUseCase() }
    val registrationUseCase by lazy { RegistrationUseCase() }
    val navigator by lazy { BroadcastingNavigator(component.router) }
    /**
     * The lambda reads the repository's current config each time, so settings that change later
     * are still seen.
     */
    val appConfig by lazy { BroadcastingAppConfig { component.remoteConfigRepository.currentConfig.value } }
    val dispatchers by lazy { CoroutineDispatchers() }
    val connection get() = component.internetConnectionProvider
    val authorized get() = component.tokenDataSource.observeToken().map { it.isNotEmpty() }

    fun isAuthorized() = component.tokenDataSource.getToken().isNotEmpty()
}
