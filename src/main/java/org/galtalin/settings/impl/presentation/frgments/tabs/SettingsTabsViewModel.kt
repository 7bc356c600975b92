package org.galtalin.settings.impl.presentation.frgments.tabs

import appinfo.AppInfoFormatter
import geo.GetGeoRegionUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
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
 * go through stateHolder.b.update.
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
) : UdfViewModel(tag = "SettingsTabsViewModel", stateHolder = settingsStateHolder) {

    fun onPaymentClicked(deposit: Boolean) {
        launch {
            // The argument is true only while the state has no loaded balance yet.
            val balanceRes = getBalanceScenario(!currentState().balanceLoaded)
            openPayment(deposit, balanceRes.id)
        }
    }

    fun onUpdateBalanceClicked(animated: Boolean) {
        launch {
            if (animated) {
                // The flag is raised before the delay so the animation can play during it.
                stateHolder.b.update { it.copy(isTokenRefreshRunning = true) }
                // Let the refresh animation play before the balance is reloaded
                delay(1100)
            }
            val balanceRes = getBalanceScenario(!currentState().balanceLoaded)
            val amountText = BetAmountFormatter.format(balanceRes.money)
            // The new amount, symbol and cleared refresh flag are written in one update, so the
            // amount and the end of the animation appear together.
            stateHolder.b.update {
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
            // Only the DEPOSIT action opens payment with true. Every other action passes false.
            openPayment(currentState().balanceManagementAction == BalanceManagementActionModel.DEPOSIT, balance.id)
        }
    }

    fun processSwitchQrValue(qrValue: TemporaryTokenSource) {
        launch {
            val token = TemporaryToken(qrValue.token, qrValue.guid)
            // Any type other than "Email" or "Sms" falls through the when and does nothing.
            when (qrValue.type) {
                "Email" -> {
                    val commands = GamesListPresentationUtils.createCommandBuffer(router, router)
                    commands.navigateTo(qrScreenFactory.emailConfirmScreen(token))
                    // Deliver the calls queued while the command was built
                    for (pending in commands.pendingCalls) {
                        commands.executor.dispatch(pending.key, pending.value)
                    }
                }
                "Sms" -> {
                    val commands = GamesListPresentationUtils.createCommandBuffer(router, router)
                    commands.navigateTo(qrScreenFactory.smsConfirmScreen(qrValue.phones, token))
                    // Deliver the calls queued while the command was built
                    for (pending in commands.pendingCalls) {
                        commands.executor.dispatch(pending.key, pending.value)
                    }
                }
            }
        }
    }

    /**
     * The expression body returns what launch returns, unlike the other handlers.
     */
    fun sendLanguage() = launch {
        sendLanguageUseCase()
    }

    fun shareAppClicked() {
        launch {
            val resp = shareAppUseCase()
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
            // The same formatted text is kept in state and sent as the event.
            stateHolder.b.update { it.copy(infoMessage = formatted) }
            sendEvent(ClientConfigItem(formatted))
        }
    }

    fun startClearTapTimer() {
        launch {
            // The count restarts at 1, and clearing is then disabled in a separate update.
            stateHolder.b.update { it.copy(clearTapCount = 1) }
            stateHolder.b.update { it.copy(clearTapEnabled = false) }
        }
    }
}
