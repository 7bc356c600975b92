/*
 * A domain-layer pass-through that returns the profile from ProfileRepository, forwarding force
 * unchanged so the repository keeps every caching decision.
 */
package org.galtalin.onexuser.domain.profile

import javax.inject.Inject
import org.galtalin.onexuser.data.profile.ProfileRepository
import profilemodels.ResponseResult

class ProfileInteractor @Inject constructor(
    private val profileRepository: ProfileRepository
) {

    suspend fun getProfileInfoSuspend(force: Boolean): ResponseResult {
        return profileRepository.getProfile(force = force)
    }
}
