package org.galtalin.personal.impl.presentation.change_login

import collectionutils.CollectionUtils
import eventlog.AnalyticsEventLogger
import loginchange.LoginChangeResult
import org.galtalin.personal.impl.presentation.change_login.ChangeLoginScreenState.INCORRECT_LOGIN
import org.galtalin.personal.impl.presentation.change_login.ChangeLoginScreenState.LOGIN_CHANGED
import org.galtalin.personal.impl.presentation.change_login.ChangeLoginScreenState.LOGIN_SAVED

/**
 * Handle the result of the login change operation.
 *
 * @param result [LoginChangeResult] containing information about the login change operation
 */
internal suspend fun ChangeLoginViewModel.handleLoginChangeResult(result: LoginChangeResult) {
    val isChangeSuccessful = result.isChangeSuccessful
    val operationError = result.operationError
    when {
        isChangeSuccessful -> {
            // Both LOGIN_CHANGED and LOGIN_SAVED mean success; loginChanged picks which one.
            updateState(_screenState, if (loginChanged) LOGIN_CHANGED else LOGIN_SAVED)
        }

        else -> {
            // Every unsuccessful result maps to INCORRECT_LOGIN, whatever operationError holds.
            updateState(_screenState, INCORRECT_LOGIN)
            // The same operationError is also passed to the fatman logger.
            AnalyticsEventLogger.logEvent("error_code", operationError, analyticsScope.analytics, "acc_change_log_error")
            loggerHolder.fatmanLogger.log("ChangeLoginFragment", 11362L, CollectionUtils.setOf(operationError))
        }
    }
}
