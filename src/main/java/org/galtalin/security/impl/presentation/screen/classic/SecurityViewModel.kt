/*
 * Backs the classic security screen. Every click or incoming fragment result becomes an action
 * object built with this view model and is passed to run. run launches it in viewModelScope and
 * prints any failure instead of throwing. Each action is given the whole view model, whose
 * collaborators are all public vals.
 */
package org.galtalin.security.impl.presentation.screen.classic

import analytics.SecurityAnalyticsLoggerImpl
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.onexuser.presentation.NavigationEnum
import org.galtalin.remoteconfig.domain.models.SecuritySettingsModel
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCaseImpl
import org.galtalin.security.impl.domain.SecurityProfileUseCase
import resources.ResourceManager

/**
 * Buffers up to 16 events beyond what collectors take. offer returns false and drops the event
 * when that buffer is full, and events offered with no collector are lost.
 */
class EventQueue {
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    fun offer(event: Any) = events.tryEmit(event)
}

fun interface SecurityScreenProvider {
    fun screenFor(type: NavigationEnum): Screen
}

fun interface PhoneNavigatorProvider {
    fun addPhoneScreen(): Screen
}

fun interface SecurityConfigUseCase {
    fun getConfig(): SecuritySettingsModel
}

fun interface GiftInteractor {
    suspend fun receiveGift(): String
}

fun interface MenuCommands {
    fun execute()
}

class SecurityViewModel(
    val twoFactorUseCase: SecurityProfileUseCase,
    val remoteConfigUseCase: GetRemoteConfigUseCaseImpl,
    val router: Router,
    val screenProvider: SecurityScreenProvider,
    val navigatorProvider: PhoneNavigatorProvider,
    val menuCommands: MenuCommands,
    val analyticsLogger: Any,
    val resourceManager: ResourceManager,
    val giftInteractor: GiftInteractor,
    val getInitParamsUseCase: (Any?) -> Screen,
    hasGift: suspend () -> Boolean,
) : ViewModel() {
    /**
     * Reads the security settings from the remote config on each getConfig call.
     */
    val configUseCase = SecurityConfigUseCase { remoteConfigUseCase.getConfig().securitySettings }
    val eventQueue = EventQueue()
    val giftFlow = MutableStateFlow(false)

    init {
        // giftFlow stays false until hasGift returns, and stays false if it throws.
        run { giftFlow.value = hasGift() }
    }

    /**
     * As a member, this run wins over the standard library run inside the class, so every run { }
     * here is asynchronous.
     */
    private fun run(block: suspend () -> Unit) {
        viewModelScope.launch { runCatching { block() }.onFailure { it.printStackTrace() } }
    }

    fun onPasswordClicked() = run { OnPasswordClickedAction(this)() }
    fun onPhoneClicked() = run { OnPhoneNumberClickedConfirmAction(this)() }
    fun onTwoFactorClick() = run { onTwoFactorClicked() }
    fun onReceiveGiftClicked() = run { OnReceiveGiftClickedAction(this)() }
    fun onPersonalDataSaved() = run { OnPersonalDataClickedAction(this)() }
    fun onPhoneSaved() = run { OnPhoneNumberClickedAction(this)() }
    fun onSecretQuestionSaved() = run { OnSecretQuestionClickedAction(this)() }
    fun onResetHashSecretKey(bundle: android.os.Bundle, valueKey: String, message: String) = run { OnReceiveResetHashSecretKeyAction(bundle, valueKey, message, this)() }
}
