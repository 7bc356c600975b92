package org.galtalin.captcha.api.domain.model

import pow.PowWrapper

sealed interface CaptchaResult {
    /** The user must solve the captcha of [method] first. */
    data class UserActionRequired(val method: String) : CaptchaResult

    data class Success(val pow: PowWrapper) : CaptchaResult
}

/** The captcha service: checks an action [method] and takes the user's solution. */
interface CaptchaService {
    suspend fun check(method: String): CaptchaResult

    suspend fun solve(method: String): CaptchaResult
}
