/*
 * Holds the change-login form's state and runs the save flow. Input is trimmed and validated on
 * every change, which enables or disables Save. Saving asks the captcha service under METHOD, and
 * a Success result carries the pow that the save use case needs.
 */
package org.galtalin.personal.impl.presentation.change_login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fatman.ChangeLoginFatmanLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.galtalin.captcha.api.domain.model.CaptchaResult
import org.galtalin.captcha.api.domain.model.CaptchaService
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.personal.impl.domain.usecase.SaveLoginUseCase
import pow.PowWrapper

enum class ChangeLoginScreenState { INCORRECT_LOGIN, LOGIN_CHANGED, LOGIN_SAVED }

/** Change login: the new login goes through the captcha, then to the backend. */
class ChangeLoginViewModel(
    private val captcha: CaptchaService,
    private val saveLoginUseCase: SaveLoginUseCase,
    currentLogin: suspend () -> String,
    val analyticsScope: AnalyticsScope,
    val loggerHolder: ChangeLoginFatmanLogger,
) : ViewModel() {
    class AnalyticsScope(val analytics: AnalyticsAction)

    val _screenState = MutableStateFlow<ChangeLoginScreenState?>(null)
    val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val _progressVisible = MutableStateFlow(false)
    val _buttonEnabled = MutableStateFlow(false)
    val captchaRequired = MutableStateFlow<CaptchaResult.UserActionRequired?>(null)
    val error = MutableStateFlow<String?>(null)
    var loginChanged = false
    private var login = ""

    init {
        // True only when the current login loads and is not empty; a failure counts as empty.
        viewModelScope.launch { loginChanged = runCatching { currentLogin() }.getOrDefault("").isNotEmpty() }
    }

    fun onLoginInput(text: String) {
        // Trimmed before checking: "  ab.c_1 " becomes "ab.c_1", six allowed characters, so Save
        // is enabled.
        login = text.trim()
        _buttonEnabled.value = validate()
    }

    fun onSaveClick() = viewModelScope.launch {
        notifyLoginChanged()
        val result = captcha.check(METHOD)
        handleCaptchaResult(result to METHOD)
        // Every result goes to handleCaptchaResult first, and only a Success result saves.
        if (result is CaptchaResult.Success) save(result.pow)
    }

    fun onCaptchaSolved() = viewModelScope.launch {
        // Cleared first, which hides the captcha label; a solve that does not succeed saves
        // nothing.
        captchaRequired.value = null
        (captcha.solve(METHOD) as? CaptchaResult.Success)?.let { save(it.pow) }
    }

    fun captchaActionRequired(result: CaptchaResult.UserActionRequired) {
        captchaRequired.value = result
    }

    fun updateState(flow: MutableStateFlow<ChangeLoginScreenState?>, state: ChangeLoginScreenState) {
        flow.value = state
    }

    fun handleError(throwable: Throwable) {
        error.value = throwable.message
    }

    /**
     * Needs 4 to 30 letters, digits, dots, underscores or hyphens: "abc" fails on length and "ab
     * cd" on the space.
     */
    private fun validate() = login.length in 4..30 && login.all { it.isLetterOrDigit() || it in "._-" }

    private suspend fun save(pow: PowWrapper) {
        // catch hands flow errors to handleLoginChangeError, so the step after collect still runs
        // with a fresh validation.
        saveLoginUseCase(login, pow).catch { handleLoginChangeError(it) }.collect { handleLoginChangeResult(it) }
        resetLoadingAndValidate(validate())
    }

    companion object {
        /**
         * One key for both check and solve, so both captcha calls name the same operation.
         */
        const val METHOD = "change_login"
    }
}
