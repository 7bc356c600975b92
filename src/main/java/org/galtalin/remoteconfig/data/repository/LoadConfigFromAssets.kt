/*
 * Builds a new config source, applies the asset config to it with the given endpoint and flags,
 * then saves it under the remote files name for that endpoint. getLanguages runs the same steps as
 * its fallback.
 */
package org.galtalin.remoteconfig.data.repository

import org.galtalin.onexcore.domain.models.ServerEndpointType

public suspend fun RemoteConfigRepositoryImpl.loadConfigFromAssets(
    demoMode: Boolean,
    serverEndpointType: ServerEndpointType,
    testSectionOverrideConfigEnable: Boolean
) {
    val configSource = settingsStore.createSource()
    applyAssetConfig(
        configSource = configSource,
        demoMode = demoMode,
        serverEndpointType = serverEndpointType,
        testSectionOverrideConfigEnable = testSectionOverrideConfigEnable
    )
    val remoteFilesName = settingsProvider.getRemoteFilesName().toString()
    // Saving under this name is what hasSavedConfig later checks for.
    configStorage.save(
        responseConfig = configSource,
        baseFileName = remoteFilesName,
        serverEndpointType = serverEndpointType
    )
}
