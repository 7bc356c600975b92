package org.galtalin.personal.impl.presentation.change_login

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.galtalin.captcha.api.domain.model.CaptchaResult

/**
 * Handles the captcha result, switching to the main dispatcher when user action is required.
 *
 * @param result the captcha result and its accompanying string
 */
internal suspend fun ChangeLoginViewModel.handleCaptchaResult(result: Pair<CaptchaResult, String>) {
    // Only UserActionRequired needs handling here; every other result, and the pair's second
    // value, is ignored.
    when (val captchaResult = result.first) {
        is CaptchaResult.UserActionRequired -> withContext(Dispatchers.Main) {
            captchaActionRequired(captchaResult)
        }
        else -> Unit
    }
}
