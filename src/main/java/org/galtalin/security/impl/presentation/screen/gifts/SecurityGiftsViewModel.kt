/*
 * State and events for the gifts security screen. profile holds the latest SecurityProfile, or
 * null before the first load. giftsState says whether a gift can be received, and uiEvents carries
 * one-off messages. The public run launches any suspend block in viewModelScope and prints its
 * failure; the fragment routes every click through it.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import analytics.SecurityAnalyticsLoggerImpl
import android.os.Bundle
import android.text.SpannableString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.security.impl.domain.SecurityProfile
import org.galtalin.security.impl.domain.SecurityProfileUseCase
import org.galtalin.uikit.components.snackbar.SnackbarType
import resources.ResourceManager

data class ShowSnackBar(val message: String, val type: SnackbarType)

/** The gift that the user received. */
data class GiftReceivedMessage(val giftResult: String)

data class ResetHashSecretKeyMessage(val message: SpannableString, val value: String)

class AppSecuritySettings(val phoneChangeAllowed: Boolean)

fun interface SecurityAppSettings {
    fun getSettings(): AppSecuritySettings
}

fun interface BindPhoneScreenProvider {
    fun bindPhoneScreen(): Screen
}

class SecurityGiftsViewModel(
    val useCase: SecurityProfileUseCase,
    val resourceManager: ResourceManager,
    val securityAnalytics: SecurityAnalyticsLoggerImpl,
    val navigator: Router,
    val screenProvider: BindPhoneScreenProvider,
    val appSettings: SecurityAppSettings,
    val getGiftUseCase: suspend () -> String,
    val authenticatorScreenFactory: () -> Screen,
    private val hasGift: suspend () -> Boolean,
) : ViewModel() {
    /**
     * No replay: events sent before the fragment collects are never seen by it.
     */
    val uiEvents = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val giftsState = MutableStateFlow(false)
    val profile = MutableStateFlow<SecurityProfile?>(null)

    init {
        // Starts securityGiftUiStateStreamCollector once at creation through run.
        run { securityGiftUiStateStreamCollector() }
    }

    suspend fun loadSecurityData() {
        // Forces a fresh profile; if this throws, giftsState keeps its old value.
        profile.value = useCase.getProfile(true)
        giftsState.value = hasGift()
    }

    fun run(block: suspend () -> Unit) {
        viewModelScope.launch { runCatching { block() }.onFailure { it.printStackTrace() } }
    }

    fun onResetHashSecretKey(bundle: Bundle, valueKey: String, message: String) = run { onReceiveResetHashSecretKeyResult(bundle, valueKey, message) }
}
