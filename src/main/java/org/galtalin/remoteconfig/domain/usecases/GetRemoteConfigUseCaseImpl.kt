package org.galtalin.remoteconfig.domain.usecases

import org.galtalin.remoteconfig.domain.models.RemoteConfigModel

/** The remote config that the config backend last sent. */
class GetRemoteConfigUseCaseImpl(private val source: () -> RemoteConfigModel) : GetRemoteConfigUseCase {
    override fun invoke(): RemoteConfigModel = source()
}
