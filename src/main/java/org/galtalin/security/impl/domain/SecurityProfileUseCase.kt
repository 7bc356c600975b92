/*
 * Builds a SecurityProfile from the user profile that GetProfileUseCase returns. invoke(isCache)
 * calls getProfile with the flag inverted, so a cached read is a non-forced load.
 */
package org.galtalin.security.impl.domain

import org.galtalin.onexuser.domain.user.model.UserActivationType
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase

class SecurityProfile(val activationType: UserActivationType, val phone: String, val twoFactorEnabled: Boolean) {
    val currentPhone get() = phone
    /**
     * This is the text before the first space with a leading plus removed, so "+7 900" gives "7";
     * with no space the result is empty.
     */
    val phoneCode get() = phone.substringBefore(' ', "").removePrefix("+")
    val isEnabled get() = twoFactorEnabled
}

class SecurityProfileUseCase(private val getProfileUseCase: GetProfileUseCase) {
    suspend fun getProfile(force: Boolean) = getProfileUseCase(force).let { SecurityProfile(it.activationType, it.phone, it.authenticatorEnabled) }

    suspend operator fun invoke(isCache: Boolean) = getProfile(!isCache)
}
