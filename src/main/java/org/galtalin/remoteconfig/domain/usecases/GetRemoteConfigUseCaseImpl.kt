package org.galtalin.remoteconfig.domain.usecases

import org.galtalin.remoteconfig.data.repository.RemoteConfigRepositoryImpl
import org.galtalin.remoteconfig.domain.models.RemoteConfigModel

/** The settings of the remote config that [repository] holds now. */
class GetRemoteConfigUseCaseImpl(val repository: RemoteConfigRepositoryImpl) : GetRemoteConfigUseCase {
    override fun invoke(): RemoteConfigModel = RemoteConfigModel.fromValues(repository.currentConfig.value)

    fun getConfig(): RemoteConfigModel = invoke()
}
