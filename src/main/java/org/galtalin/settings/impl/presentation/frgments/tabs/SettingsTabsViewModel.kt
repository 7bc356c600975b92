/*
 * Drives the settings tab screen: each public handler launches a coroutine that calls a use case
 * or the deps bundle, then writes a new SettingsTabsState through stateFlow.update or posts a
 * one-off side effect such as a share or info event. All screen state lives in the single
 * MutableStateFlow taken from the state holder, and state is the read-only view of it. Balance
 * handling is linked: handleBalance sets balanceLoaded, and the payment and refresh handlers pass
 * its negation to getBalanceScenario. QR results are routed to an email or SMS confirmation screen
 * through a command buffer whose queued calls are then dispatched.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import appinfo.AppInfoFormatter
import geo.GetGeoRegionUseCase
import kotlinx.coroutines.delay
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.balance.model.BalanceModel
import org.galtalin.settings.impl.utils.clearAppCache
import org.galtalin.settings.impl.utils.getAppCacheFolderSizeInMb
import org.galtalin.ui_core.utils.launchSafe
import profilemodels.ResponseResult
import settingsui.BalanceAction
import language.SendLanguageUseCase
import moneyformat.BetAmountFormatter
import navigation.AppRouter
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.balance.domain.scenarious.GetBalanceScenario
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.settings.impl.presentation.frgments.tabs.models.BalanceManagementActionModel
import org.galtalin.onexuser.domain.models.TemporaryToken
import primarybalance.GetPrimaryBalanceUseCase
import qrauth.TemporaryTokenSource
import qrscreens.QrScreenFactory
import settingsui.ClientConfigItem
import settingsui.ShareAppEvent
import shareapp.ShareAppUseCase

/**
 * Every handler runs its work inside launch, so it returns before the work finishes. State changes
 * go through stateFlow.update.
 */
class SettingsTabsViewModel(
    settingsStateHolder: SettingsTabsStateHolder,
    private val shareAppUseCase: ShareAppUseCase,
    private val getGeoRegionUseCase: GetGeoRegionUseCase,
    private val geoResourceProvider: GeoResourceProvider,
    private val getConfigFlagUseCase: GetConfigFlagUseCase,
    private val getBalanceScenario: GetBalanceScenario,
    private val resourceManager: ResourceManager,
    private val getPrimaryBalanceUseCase: GetPrimaryBalanceUseCase,
    private val router: AppRouter,
    private val qrScreenFactory: QrScreenFactory,
    private val sendLanguageUseCase: SendLanguageUseCase,
    private val deps: SettingsTabsDependencies,
) : UdfViewModel(tag = "SettingsTabsViewModel", stateHolder = settingsStateHolder) {
    /**
     * The cast is unchecked because of type erasure, so a flow holding another element type would
     * only fail later, when a value is read as SettingsTabsState.
     */
    @Suppress("UNCHECKED_CAST")
    val stateFlow = settingsStateHolder.b as MutableStateFlow<SettingsTabsState>
    /**
     * Exposes the same flow without write access, so collectors see every update made through
     * stateFlow.
     */
    val state: StateFlow<SettingsTabsState> get() = stateFlow
    internal val dispatchers = deps
    internal val userAuthChecker = deps
    internal val securityUseCase = deps
    internal val twoFactorUseCase get() = deps.twoFactorUseCase
    internal val twoFactorIconProvider = deps
    internal val tabCountProvider = deps
    internal val currentDomainScenario get() = deps.currentDomainScenario
    internal val domainSettings = deps
    internal val balanceScenario get() = deps.balanceScenario
    internal val eventProvider: AppRouter get() = router
    internal val navigatorProvider get() = deps.navigatorProvider

    /**
     * Reads the latest value each time, so a handler that calls it after a suspension sees updates
     * made in the meantime.
     */
    override fun currentState() = stateFlow.value

    /**
     * Hands block to launchSafe on viewModelScope, with printStackTrace as the onError callback.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launchSafe(onError = Throwable::printStackTrace) { block() }

    private fun sendEvent(event: Any) = postSideEffect(event)

    /**
     * sendEvent and sendAction both go through postSideEffect and differ only in visibility.
     */
    internal fun sendAction(action: Any) = postSideEffect(action)

    internal fun setLoading(loading: Boolean) = stateFlow.update { it.copy(loading = loading) }

    private suspend fun openPayment(deposit: Boolean, balanceId: Long) = deps.paymentNavigator.openPayment(router, deposit, balanceId)

    /**
     * showSecurity copies the authorized flag already in state, so it is true only if authorized
     * was set before this runs; showTwoFactor comes from deps.authenticatorEnabled().
     */
    internal fun loadAuthorizationFlags() = stateFlow.update { it.copy(showSecurity = it.authorized, showTwoFactor = deps.authenticatorEnabled()) }

    internal fun authorizedCallback(profile: ResponseResult) = stateFlow.update { it.copy(twoFactorEnabled = profile.authenticatorEnabled) }

    internal suspend fun authenticatorScenario() = deps.authenticatorEnabled()

    internal fun updateOneClickBet() = stateFlow.update { it.copy(oneClickBet = deps.oneClickBet()) }

    /**
     * Always selects DEPOSIT, which openPaymentWithPrimaryBalance turns into deposit = true.
     */
    internal fun configureAccountManagementSection() = stateFlow.update { it.copy(balanceManagementAction = BalanceManagementActionModel.DEPOSIT) }

    internal fun onAuthorizedDataError(throwable: Throwable) = throwable.printStackTrace()

    internal fun onUserBalanceError(throwable: Throwable) = throwable.printStackTrace()

    /**
     * Marks the balance as loaded, which flips the argument later passed to getBalanceScenario
     * from true to false. The amount is stored already formatted by BetAmountFormatter.
     */
    internal fun handleBalance(balance: BalanceModel) = stateFlow.update {
        it.copy(balanceLoaded = true, balanceAmount = BetAmountFormatter.format(balance.money), currencySymbol = balance.currencySymbol)
    }

    fun loadData() = launch { runLoadData() }

    fun loadActualDomain() = launch { runLoadActualDomain() }

    /**
     * Replaces the whole accounts list in state with the result of deps.accounts().
     */
    fun loadAccounts() = launch { deps.accounts().let { accounts -> stateFlow.update { it.copy(accounts = accounts) } } }

    fun onBalanceChosen(balance: BalanceModel) = launch { runHandleInternalAction(BalanceAction(balance)) }

    /**
     * Calls twoFactorUseCase with false and passes only the data of its result on.
     */
    fun onAuthenticatorClicked() = launch { runGoToAuthenticator(twoFactorUseCase(false).data) }

    fun loadCacheSize() = launch { stateFlow.update { it.copy(cacheSize = getAppCacheFolderSizeInMb(deps.context)) } }

    /**
     * The cache is cleared before the tap timer and the size reload are launched, so the size is
     * read after the folder was emptied; both of those run as their own coroutines.
     */
    fun clearCache() = launch {
        clearAppCache(deps.context)
        startClearTapTimer()
        loadCacheSize()
    }

    fun onPaymentClicked(deposit: Boolean) {
        launch {
            // The argument is true until handleBalance has set balanceLoaded; on a first visit
            // this is getBalanceScenario(true).
            val balanceRes = getBalanceScenario(!currentState().balanceLoaded)
            openPayment(deposit, balanceRes.id)
        }
    }

    /**
     * With animated = true the refresh flag is raised and the reload waits 1100 ms; with false it
     * reloads at once. Either way the final update clears isTokenRefreshRunning but leaves
     * balanceLoaded unchanged.
     */
    fun onUpdateBalanceClicked(animated: Boolean) {
        launch {
            if (animated) {
                stateFlow.update { it.copy(isTokenRefreshRunning = true) }
                // Let the refresh animation play before the balance is reloaded
                delay(1100)
            }
            val balanceRes = getBalanceScenario(!currentState().balanceLoaded)
            val amountText = BetAmountFormatter.format(balanceRes.money)
            stateFlow.update {
                it.copy(
                    balanceAmount = amountText,
                    currencySymbol = balanceRes.currencySymbol,
                    isTokenRefreshRunning = false,
                )
            }
        }
    }

    fun openPaymentWithPrimaryBalance() {
        launch {
            val balance = getPrimaryBalanceUseCase()
            // deposit is true only when the selected action is DEPOSIT; any other action opens
            // payment with deposit = false.
            openPayment(currentState().balanceManagementAction == BalanceManagementActionModel.DEPOSIT, balance.id)
        }
    }

    fun processSwitchQrValue(qrValue: TemporaryTokenSource) {
        launch {
            // The token is built once before the branch, so both confirmation screens get the same
            // token and guid.
            val token = TemporaryToken(qrValue.token, qrValue.guid)
            // Only the exact strings Email and Sms lead anywhere; any other type, including a
            // variant such as email, ends the coroutine without navigating.
            when (qrValue.type) {
                "Email" -> {
                    // The router is passed as both arguments of createCommandBuffer.
                    val commands = GamesListPresentationUtils.createCommandBuffer(router, router)
                    commands.navigateTo(qrScreenFactory.emailConfirmScreen(token))
                    // Deliver the calls queued while the command was built
                    for (pending in commands.pendingCalls) {
                        commands.executor.dispatch(pending.key, pending.value)
                    }
                }
                "Sms" -> {
                    val commands = GamesListPresentationUtils.createCommandBuffer(router, router)
                    // Unlike the email path, the SMS screen also receives the phone list from the
                    // QR value.
                    commands.navigateTo(qrScreenFactory.smsConfirmScreen(qrValue.phones, token))
                    // Deliver the calls queued while the command was built
                    for (pending in commands.pendingCalls) {
                        commands.executor.dispatch(pending.key, pending.value)
                    }
                }
            }
        }
    }

    fun sendLanguage() = launch {
        sendLanguageUseCase()
    }

    fun shareAppClicked() {
        launch {
            val resp = shareAppUseCase()
            // Only the text of the share response is forwarded to the screen, as a one-off event.
            sendEvent(
                ShareAppEvent(
                    resp.text
                )
            )
        }
    }

    fun showAppInfoDialog() {
        launch {
            val geoRegion = getGeoRegionUseCase()
            val formatted = AppInfoFormatter
                .format(
                    geoRegion,
                    geoResourceProvider.get(),
                    getConfigFlagUseCase(),
                    resourceManager,
                )
            // The formatted text is written to state as infoMessage first and then also sent as a
            // ClientConfigItem event.
            stateFlow.update { it.copy(infoMessage = formatted) }
            sendEvent(ClientConfigItem(formatted))
        }
    }

    /**
     * The count and the enabled flag are set in two separate updates, so a collector may see the
     * step where clearTapCount is 1 but clearTapEnabled is still true.
     */
    fun startClearTapTimer() {
        launch {
            stateFlow.update { it.copy(clearTapCount = 1) }
            stateFlow.update { it.copy(clearTapEnabled = false) }
        }
    }
}
