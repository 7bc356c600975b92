package org.galtalin.onexuser.data.profile

import profilemodels.ResponseResult

interface ProfileRepository {
    /** The stored profile, or the server's when [force] is set or none is stored yet. */
    suspend fun getProfile(force: Boolean): ResponseResult
}
