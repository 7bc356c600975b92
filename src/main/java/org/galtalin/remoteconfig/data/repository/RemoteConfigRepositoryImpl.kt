/*
 * Configs reach `currentConfig` only through `applyConfig`: a saved file through
 * `createConfigSource`, and a RemoteResponse through `applyAssetConfig`, which decrypts it first.
 * The config's JSON is flattened into a string-keyed map, `demoMode` is added, and the test
 * overrides go on top when enabled. Languages come from the config's "languages" array.
 * `cachedSettings` reads and writes the same value as `cachedLanguages`.
 */
package org.galtalin.remoteconfig.data.repository

import com.google.gson.Gson
import config.ConfigSource
import encryption.EncryptedStore
import kotlinx.coroutines.flow.MutableStateFlow
import language.Language
import mapping.toStringMap
import org.galtalin.onexcore.domain.models.ServerEndpointType
import org.galtalin.remoteconfig.CorruptedFileException
import remote.RemoteResponse

/** The remote config repository: the saved, bundled and downloaded configs and the one applied. */
class RemoteConfigRepositoryImpl(
    internal val settingsStore: SettingsStore,
    internal val settingsProvider: SettingsProvider,
    internal val configStorage: ConfigStorage,
    internal val remoteDataSource: RemoteConfigDataSource,
    internal val encryptedStore: EncryptedStore,
    internal val gson: Gson,
) {
    internal var cachedLanguages: List<Language>? = null
    var cachedConfig: ConfigSource? = null
    /**
     * Another name for `cachedLanguages`; both share one stored list.
     */
    var cachedSettings: List<Language>?
        get() = cachedLanguages
        set(value) {
            cachedLanguages = value
        }
    /**
     * Key-to-value pairs laid over the config only when overrides are enabled.
     */
    val testSectionOverrides = HashMap<String, Any?>()
    /**
     * Starts empty and is replaced as a whole on each apply.
     */
    val currentConfig = MutableStateFlow<Map<String, Any?>>(emptyMap())

    /** The saved config of the server, decrypted; a missing file throws FileNotFoundException. */
    internal fun createConfigSource(serverEndpointType: ServerEndpointType): ConfigSource {
        // The read sits outside the try, so only decoding and decryption errors are wrapped.
        val bytes = configStorage.getConfigFile(settingsProvider.getRemoteFilesName(), serverEndpointType).readFully()
        return try {
            encryptedStore.decrypt(gson.fromJson(String(bytes, Charsets.UTF_8), RemoteResponse::class.java), serverEndpointType)
        } catch (e: Exception) {
            // The original error stays reachable as the cause.
            throw CorruptedFileException(e)
        }
    }

    internal fun applyConfig(demoMode: Boolean, configSource: ConfigSource, testSectionOverrideConfigEnable: Boolean) {
        val config = configSource.config.toStringMap(gson).toMutableMap()
        // Set after the config's own values so it overrides them. Overrides applied next win
        // again: config demoMode false with `demoMode` true gives true, but an enabled override of
        // false gives false.
        config["demoMode"] = demoMode
        if (testSectionOverrideConfigEnable) config.putAll(testSectionOverrides)
        currentConfig.value = config
    }

    /**
     * The bundled source is encrypted for MAIN, so it decrypts correctly when MAIN is passed here.
     */
    internal fun applyAssetConfig(
        configSource: RemoteResponse,
        demoMode: Boolean,
        serverEndpointType: ServerEndpointType,
        testSectionOverrideConfigEnable: Boolean,
    ) = applyConfig(demoMode, encryptedStore.decrypt(configSource, serverEndpointType), testSectionOverrideConfigEnable)

    /**
     * Gson maps each element of the "languages" array to a Language.
     */
    internal fun parseLanguages(configSource: ConfigSource): List<Language> =
        gson.fromJson(configSource.config.getAsJsonArray("languages"), Array<Language>::class.java).toList()
}
