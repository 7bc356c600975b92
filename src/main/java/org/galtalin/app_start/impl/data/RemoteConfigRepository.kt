package org.galtalin.app_start.impl.data

import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.onexcore.domain.models.ServerEndpointType
import org.galtalin.remoteconfig.data.repository.RemoteConfigRepositoryImpl
import org.galtalin.remoteconfig.data.repository.getLanguages
import org.galtalin.remoteconfig.data.repository.hasSavedConfig
import org.galtalin.remoteconfig.data.repository.loadConfigFromAssets
import org.galtalin.remoteconfig.data.repository.loadConfigFromRemote

/** The start-up's typed view of the app's remote config [repository]: the defaults until a config is loaded. */
class RemoteConfigRepository(
    private val repository: RemoteConfigRepositoryImpl,
    private val gson: Gson,
    private val serverEndpointType: () -> ServerEndpointType,
    private val demoMode: () -> Boolean,
    private val testSectionOverrideConfigEnable: () -> Boolean,
) {
    private val current = MutableStateFlow(RemoteConfig())

    val config: StateFlow<RemoteConfig> get() = current

    /** On the first run the bundled config is saved, so that the remote one merges over it. */
    suspend fun preload() {
        if (!repository.hasSavedConfig(serverEndpointType())) {
            repository.loadConfigFromAssets(demoMode(), serverEndpointType(), testSectionOverrideConfigEnable())
        }
    }

    suspend fun update() = repository.loadConfigFromRemote(serverEndpointType(), demoMode(), testSectionOverrideConfigEnable())

    suspend fun load(): RemoteConfig {
        repository.getLanguages(serverEndpointType(), demoMode(), testSectionOverrideConfigEnable())
        current.value = gson.fromJson(gson.toJsonTree(repository.currentConfig.value), RemoteConfig::class.java)
        return current.value
    }
}
