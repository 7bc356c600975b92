/*
 * An invokable use case wrapping ProfileRepository.getProfile: force=true skips the stored
 * profile, while false may return it.
 */
package org.galtalin.onexuser.domain.usecases

import javax.inject.Inject
import org.galtalin.onexuser.data.profile.ProfileRepository
import profilemodels.ResponseResult

class GetProfileUseCase @Inject constructor(
    private val profileRepository: ProfileRepository
) {

    suspend operator fun invoke(force: Boolean): ResponseResult {
        return profileRepository.getProfile(force = force)
    }
}
