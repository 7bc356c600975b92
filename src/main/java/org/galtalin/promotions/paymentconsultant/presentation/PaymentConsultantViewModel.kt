/*
 * Drives the payment consultant web page: the page to open, the reload timer, connection changes
 * and one-off events. uiState is typed Any, so it can hold LoadingState, PageErrorState and the
 * other state classes declared here, and the fragment passes each value to its observer. events
 * replays the last event to new collectors. Construction launches the WebView debug setting and
 * starts following the connection flow. A reload fetches the consultant link from PromotionsApi
 * and opens it, while a separate five-second flow drives the reload button's timer.
 */
package org.galtalin.promotions.paymentconsultant.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl
import org.galtalin.info.api.models.DocRuleType
import org.galtalin.onexuser.domain.usecases.token.GetTokenUseCaseImpl
import org.galtalin.onexuser.domain.usecases.token.TokenUseCase
import org.galtalin.promotions.news.impl.data.PromotionsApi

/** The page to load with its headers' values. */
class LoadPageState(val url: String, val token: String, val country: String, val language: String)

/** The loading state; [isEnabled] is set while a reload runs, so a reload click waits for it. */
data class LoadingState(val isLoading: Boolean, val isEnabled: Boolean)

/** The connection's state: [lottieConfig] is shown while it is not [isAvailable]. */
data class ConnectionState(val isAvailable: Boolean, val lottieConfig: String)

/** The page could not be had. */
data class PageErrorState(val lottieConfig: String)

interface PaymentConsultantState {
    companion object {
        /**
         * Maps its arguments in order, so (link, token, geo, lang) become url, token, country and
         * language.
         */
        fun LoadPageState(link: String, authToken: String, geoId: String, lang: String) =
            LoadPageState(url = link, token = authToken, country = geoId, language = lang)

        /**
         * The info string comes first here but second in ConnectionState.
         */
        fun ConnectionStateUpdate(connectionInfo: String, isConnected: Boolean) = ConnectionState(isConnected, connectionInfo)
    }
}

sealed interface PaymentConsultantEvent {
    data class OpenInformationEvent(val file: File) : PaymentConsultantEvent

    data class DebugParamEvent(val isEnabled: Boolean) : PaymentConsultantEvent
}

sealed interface ReloadTimerState {
    data object Running : ReloadTimerState

    data object Finished : ReloadTimerState
}

/** The payment consultant's web page: loaded with the session's token and the user's geo, reloaded on reconnect and after an error. */
class PaymentConsultantViewModel(
    private val api: PromotionsApi,
    val tokenProvider: GetTokenUseCaseImpl,
    val tokenUseCase: TokenUseCase,
    val testSectionRepository: TestSectionRepositoryImpl,
    val appConfig: Provider<String>,
    private val geoId: () -> Int,
    private val lang: String,
    connection: Flow<Boolean>,
) : ViewModel() {
    val uiState = MutableStateFlow<Any>(LoadingState(isLoading = true, isEnabled = true))
    /**
     * replay = 1 keeps the last event for any collector that subscribes later.
     */
    val events = MutableSharedFlow<PaymentConsultantEvent>(replay = 1)
    /**
     * Starts at Finished, so the reload button is enabled at first.
     */
    val timerState = MutableStateFlow<ReloadTimerState>(ReloadTimerState.Finished)
    /**
     * The reload request is the language string.
     */
    val reloadRequest = lang
    val connectionInfo = "No connection"
    var isConnected = true
    val infoRepository get() = this
    val connectivity get() = this
    val geoUseCase get() = this

    init {
        viewModelScope.launch { setWebViewDebugParam() }
        connection.onEach { subscribeToConnectionState(it) }.launchIn(viewModelScope)
    }

    /**
     * Signed in when the stored token is non-empty; it is read on each call.
     */
    fun isAuthorized() = tokenProvider.tokenRepository.getToken().isNotEmpty()

    fun getGeoId() = geoId()

    /**
     * For a type named TERMS the file is terms.pdf in dir.
     */
    fun getDocRuleFile(dir: File, type: DocRuleType) = File(dir, "${type.name.lowercase()}.pdf")

    suspend fun reload(reloadRequest: String) {
        // Shows loading before anything else runs.
        uiState.value = LoadingState(isLoading = true, isEnabled = true)
        // onStart runs startTimerReloadEnable before the 5000 ms wait and onCompletion runs
        // startTimerReloadEnableError when the flow ends, normally or when viewModelScope is
        // cancelled; it is launched, so reload does not wait for it.
        flow { delay(5000); emit(Unit) }.onStart { startTimerReloadEnable() }.onCompletion { startTimerReloadEnableError() }.launchIn(viewModelScope)
        // A failure of either the link request or openLink replaces the state with PageErrorState.
        runCatching { openLink(api.consultantLink(reloadRequest), reloadRequest) }.onFailure { uiState.value = PageErrorState("The page could not be loaded") }
    }

    fun onPageFinished() {
        // Only a page being opened, with state LoadPageState, moves to not loading; a finish in
        // another state, such as PageErrorState, leaves it unchanged.
        if (uiState.value is LoadPageState) uiState.value = LoadingState(isLoading = false, isEnabled = false)
    }

    /**
     * This and the two handlers below launch in viewModelScope and return the Job.
     */
    fun onPageError() = viewModelScope.launch { updateAfterError() }

    fun onReloadClick() = viewModelScope.launch { initReloadClick() }

    fun onInfoClick(filesDir: File) = viewModelScope.launch { onOpenInformation(filesDir) }
}
