/*
 * Contract for reading the remote config: implementers supply only invoke, and getRemoteConfig
 * just calls it.
 */
package org.galtalin.remoteconfig.domain.usecases

import org.galtalin.remoteconfig.domain.models.RemoteConfigModel

interface GetRemoteConfigUseCase {
    operator fun invoke(): RemoteConfigModel

    fun getRemoteConfig(): RemoteConfigModel = invoke()
}
