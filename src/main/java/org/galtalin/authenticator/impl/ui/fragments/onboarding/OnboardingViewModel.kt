/*
 * Holds the onboarding screen's state and runs the register check when Continue is tapped. uiState
 * starts as loading with no items. The theme flow is collected for as long as the view model
 * lives. A Continue tap that arrives before profileInfo is set is only recorded in pendingAction,
 * and runPendingAction later clears that flag and runs the same check. The nested fun interfaces
 * and small classes are the dependencies the constructor takes, so callers can pass lambdas for
 * most of them.
 */
package org.galtalin.authenticator.impl.ui.fragments.onboarding

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import items.OnboardingItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.onexcore.themes.Theme
import org.galtalin.security.api.presentation.models.ConfirmRestoreByAuthenticatorType
import profilemodels.ResponseResult

/**
 * The defaults are what uiState holds before anything updates it: loading, with an empty item
 * list.
 */
data class OnboardingState(val isLoading: Boolean = true, val items: List<OnboardingItem> = emptyList())

/** The authenticator's onboarding: its instructions for the app's theme, then "Continue" to activation or restore. */
class OnboardingViewModel(
    val authenticatorFeature: AuthenticatorFeature,
    val localNavigation: Router,
    val securityScreenFactory: SecurityScreenFactory,
    val getProfileUseCase: suspend (Boolean) -> ResponseResult?,
    val stringProvider: StringProvider,
    val languageRepository: LanguageRepository,
    val imageHostUseCase: () -> String,
    theme: Flow<Theme>,
) : ViewModel() {
    data class RegisterResult(val isRegistered: Boolean)
    fun interface CheckLocalTwoFactorByPhoneUseCase {
        suspend operator fun invoke(): RegisterResult
    }
    class Component(private val check: CheckLocalTwoFactorByPhoneUseCase) {
        /**
         * Returns the same use case instance it was built with on every call.
         */
        fun checkLocalTwoFactorByPhoneUseCase() = check
    }
    class AuthenticatorFeature(val component: Component)
    fun interface SecurityScreenFactory {
        fun getConfirmRestoreScreen(type: ConfirmRestoreByAuthenticatorType): Screen
    }
    class StringProvider(private val context: Context) {
        /**
         * The args are spread as format arguments for the resource string.
         */
        fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)
    }
    fun interface LanguageRepository {
        fun getLanguageCountryRu(): String
    }

    val uiState = MutableStateFlow(OnboardingState())
    var profileInfo: ResponseResult? = null
    var pendingAction = false

    init {
        initScreen()
        // Collected in viewModelScope, so the collection ends when the view model is cleared.
        viewModelScope.launch { theme.collect { collectTheme(it) } }
    }

    fun onContinueClick() {
        // With no profile yet, the tap is only remembered; no check runs now.
        if (profileInfo == null) pendingAction = true else checkRegister()
    }

    fun runPendingAction() {
        // Runs the check whether or not a tap was pending, clearing the flag first.
        pendingAction = false
        checkRegister()
    }
}
