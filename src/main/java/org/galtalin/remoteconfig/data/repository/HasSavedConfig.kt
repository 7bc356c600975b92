/*
 * Checks whether a config is saved for the endpoint: the base file of the config stored under the
 * remote files name must exist.
 */
package org.galtalin.remoteconfig.data.repository

import org.galtalin.onexcore.domain.models.ServerEndpointType

public suspend fun RemoteConfigRepositoryImpl.hasSavedConfig(serverEndpointType: ServerEndpointType): Boolean {
    val remoteFilesName = settingsProvider.getRemoteFilesName().toString()
    return configStorage.getConfigFile(baseFileName = remoteFilesName, serverEndpointType = serverEndpointType).baseFile.exists()
}
