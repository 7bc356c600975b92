/*
 * Copies the login flag into stateHolder.b, then calls updateState to request data only for an
 * authorized login whose authorization has not just changed.
 */
package org.galtalin.aggregator.impl.brands.presentation.viewmodels

import a04.LoginState
import kotlinx.coroutines.flow.update

internal fun BrandsListViewModel.subscribeToLoginState(loginState: LoginState) {
    stateHolder.b.update { it.copy(isAuthorized = loginState.isAuthorized) }

    if (loginState.isAuthorized && !loginState.isAuthorizationChanged) {
        updateState(
            res = true,
            requestData = true
        )
    }
}
