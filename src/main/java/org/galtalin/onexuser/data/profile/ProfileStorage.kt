package org.galtalin.onexuser.data.profile

import kotlinx.coroutines.flow.MutableStateFlow
import profilemodels.ResponseResult

/** The last profile loaded from the server, kept for the session. */
class ProfileStorage {
    private val profile = MutableStateFlow<ResponseResult?>(null)

    fun saveProfile(value: ResponseResult) {
        profile.value = value
    }

    fun getProfile(): ResponseResult? = profile.value
}
