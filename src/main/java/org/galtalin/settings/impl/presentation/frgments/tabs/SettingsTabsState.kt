/*
 * Describes the whole settings tabs screen as one immutable data class, with defaults for the
 * moment before anything loads: loading, signed out, one tab, empty texts and no accounts.
 * SettingsTabsStateHolder starts UdfStateHolder from these defaults.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.settings.impl.presentation.frgments.tabs.models.BalanceManagementActionModel

/**
 * tabsCount sets the pager's pages, a twoFactorIcon of 0 shows no icon, cacheSize is displayed in
 * MB, and an empty balanceAmount makes the balance row show userBalance.
 */
data class SettingsTabsState(
    val loading: Boolean = true,
    val authorized: Boolean = false,
    val loaded: Boolean = false,
    val showSecurity: Boolean = false,
    val showTwoFactor: Boolean = false,
    val twoFactorEnabled: Boolean = false,
    val twoFactorIconEnabled: Boolean = true,
    val twoFactorIcon: Int = 0,
    val securityLevel: Int = 0,
    val profilInfoLoaded: Boolean = false,
    val oneClickBet: Boolean = false,
    val tabsCount: Int = 1,
    val userName: String = "",
    val userBalance: String = "",
    val balanceLoaded: Boolean = false,
    val isTokenRefreshRunning: Boolean = false,
    val balanceAmount: String = "",
    val currencySymbol: String = "",
    val balanceManagementAction: BalanceManagementActionModel? = null,
    val infoMessage: String = "",
    val clearTapCount: Int = 0,
    val clearTapEnabled: Boolean = true,
    val cacheSize: Double = 0.0,
    val accounts: List<BalanceModel> = emptyList(),
)

class SettingsTabsStateHolder : UdfStateHolder(SettingsTabsState())
