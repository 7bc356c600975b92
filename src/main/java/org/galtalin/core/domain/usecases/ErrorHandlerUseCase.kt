package org.galtalin.core.domain.usecases

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Takes the errors of a game screen's parts; the screen shows the last one. */
class ErrorHandlerUseCase {
    private val lastError = MutableStateFlow<Throwable?>(null)

    val errors: StateFlow<Throwable?> get() = lastError

    operator fun invoke(throwable: Throwable) {
        lastError.value = throwable
    }

    fun execute(throwable: Throwable) = invoke(throwable)

    fun handle(throwable: Throwable) = invoke(throwable)

    fun handleError(throwable: Throwable) = invoke(throwable)

    /** A new round or bet: the last error is no longer shown. */
    fun clear() {
        lastError.value = null
    }
}
