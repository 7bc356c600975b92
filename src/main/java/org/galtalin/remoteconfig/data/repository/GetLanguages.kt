/*
 * Returns the language list, kept on the repository after the first success, by building a config
 * source for the endpoint, applying it and parsing its languages. If that attempt fails because
 * the saved config file is missing or corrupted, it builds a fresh config from assets, saves it
 * and reads once more. Any other failure is rethrown unchanged.
 */
package org.galtalin.remoteconfig.data.repository

import java.io.FileNotFoundException

import language.Language

import org.galtalin.onexcore.domain.models.ServerEndpointType
import org.galtalin.remoteconfig.CorruptedFileException

public suspend fun RemoteConfigRepositoryImpl.getLanguages(
    serverEndpointType: ServerEndpointType,
    demoMode: Boolean,
    testSectionOverrideConfigEnable: Boolean
): List<Language> {
    // A cached list is returned at once, whatever the arguments, so later calls with another
    // endpoint or demo flag get the first result.
    cachedLanguages?.let { return it }

    val configResult = runCatching {
        val configSource = createConfigSource(serverEndpointType = serverEndpointType)
        applyConfig(demoMode = demoMode, configSource = configSource, testSectionOverrideConfigEnable = testSectionOverrideConfigEnable)
        parseLanguages(configSource = configSource).also { cachedLanguages = it }
    }

    configResult.onFailure { error ->
        if (error !is FileNotFoundException && error !is CorruptedFileException) throw error

        // The saved config is missing or unreadable: store a fresh one and read it again
        val configSource = settingsStore.createSource()
        applyAssetConfig(
            configSource = configSource,
            demoMode = demoMode,
            serverEndpointType = serverEndpointType,
            testSectionOverrideConfigEnable = testSectionOverrideConfigEnable
        )
        val remoteFilesName = settingsProvider.getRemoteFilesName().toString()
        configStorage.save(configSource, remoteFilesName, serverEndpointType)

        val source = createConfigSource(serverEndpointType)
        applyConfig(demoMode, source, testSectionOverrideConfigEnable)
        // The retry is not wrapped, so a second failure propagates to the caller.
        return parseLanguages(source).also { cachedLanguages = it }
    }
    // Reached only on success, because the failure branch either throws or returns.
    return configResult.getOrThrow()
}
