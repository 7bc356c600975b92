package org.galtalin.app_start.impl.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The remote config: the defaults until the backend's copy is fetched and applied. */
class RemoteConfigRepository(private val api: AppStartApi) {
    private val current = MutableStateFlow(RemoteConfig())
    private var fetched: RemoteConfig? = null

    val config: StateFlow<RemoteConfig> get() = current

    suspend fun update() {
        fetched = api.remoteConfig()
    }

    fun load() {
        fetched?.let { current.value = it }
    }
}
