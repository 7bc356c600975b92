/*
 * Holds the parameters of a finished registration and runs two steps in one coroutine at creation:
 * analytics tracking, then loading of the popular personalization config. The load starts only
 * after tracking returns, and an exception from tracking ends the coroutine before the load. The
 * nested SysLog and session types wrap their lambdas and repositories.
 */
package org.galtalin.registration.impl.presentation.registration_success

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.Serializable
import kotlinx.coroutines.launch
import navigation.Router

/**
 * Serializable, so it can travel in a fragment Bundle; absent values are passed as empty strings.
 */
data class RegistrationSuccessParams(
    val accountId: String,
    val password: String,
    val registrationTypeId: Int,
    val regForm: String,
    val socialType: Int,
    val email: String,
    val phone: String,
    val country: String,
    val city: String,
    val address: String,
    val promoId: String,
    val registrationType: String,
    val sessionToken: String,
) : Serializable

class RegistrationSuccessDialogViewModel(
    val params: RegistrationSuccessParams,
    val router: Router,
    val popularPersonalizationConfig: Loader,
    val sysLogUseCase: SysLogUseCase,
    val sessionUseCase: SessionUseCase,
    val trackRegistrationUseCase: suspend (Long, String, String, String, String, String, String, String, String, String, String) -> Unit,
) : ViewModel() {
    fun interface Loader {
        suspend fun load()
    }

    /** The sys-log's mode: null when it is off, else "signed" or another value. */
    class SysLogRepository(private val mode: () -> Any?) {
        /**
         * `mode` is read on every call, so a change shows up at the next check.
         */
        fun isSysLogEnabled() = mode() != null
        /**
         * A signed mode also counts as enabled, since "signed" is not null.
         */
        fun isSysLogSigned() = mode() == "signed"
    }

    class SysLogUseCase(val repository: SysLogRepository)
    fun interface SessionIdRepository {
        fun getSessionId(): String
    }

    class SessionUseCase(val sysLogRepository: SysLogRepository, val sessionIdRepository: SessionIdRepository)

    init {
        viewModelScope.launch {
            trackRegistrationAnalytics()
            loadPopularPersonalizationConfig()
        }
    }

    /**
     * Each tap launches its own coroutine, which is cancelled along with the view model.
     */
    fun onNext() = viewModelScope.launch { onNextClick() }
}
