/*
 * Turns the dialog's button taps into side effects and starts its logout work from init. State
 * sits in stateContainer, starting with isLogoutComplete false.
 */
package org.galtalin.lock.impl.presentation.fragments

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.lock.impl.presentation.model.EndSessionAction
import org.galtalin.lock.impl.presentation.model.EndSessionScreenParams
import org.galtalin.lock.impl.presentation.model.EndSessionSideEffect
import org.galtalin.lock.impl.presentation.model.EndSessionState
import sideeffects.SideEffectOwner
import stubs.analytics.AnalyticsStub

/** The ended session: it logs the user out at once, then offers signing in again or closing the app. */
class EndSessionDialogViewModel(
    val screenParams: EndSessionScreenParams,
    val logoutScenario: LogoutScenario,
    val userDataCleaner: UserDataCleaner,
    val shortcutsManager: Shortcuts,
    val analytics: Analytics,
) : UdfViewModel(), SideEffectOwner {
    fun interface LogoutScenario {
        fun logout(fullLogout: Boolean)
    }
    fun interface UserDataCleaner {
        fun clear()
    }
    fun interface Shortcuts {
        fun switchShortcuts(enabled: Boolean)
    }
    class Analytics(val tracker: AnalyticsStub)
    class StateContainer(val b: MutableStateFlow<EndSessionState>)

    val stateContainer = StateContainer(MutableStateFlow(EndSessionState()))

    init {
        /**
         * Runs once per view model instance, and the instance survives configuration changes, so a
         * rotation does not start the logout again.
         */
        viewModelScope.launch { logout() }
    }

    fun onAction(action: EndSessionAction) {
        when (action) {
            // Sign in maps to ShowAuthorization and close to CloseApp; SideEffectConsumed needs no
            // work here.
            EndSessionAction.SignInClicked -> postSideEffect(EndSessionSideEffect.ShowAuthorization)
            EndSessionAction.CloseClicked -> postSideEffect(EndSessionSideEffect.CloseApp)
            EndSessionAction.SideEffectConsumed -> Unit
        }
    }
}
