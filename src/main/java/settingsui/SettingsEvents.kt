/*
 * Settings screen events that each carry one value, and the internal actions, of which
 * BalanceAction carries a balance model.
 */
package settingsui

import org.galtalin.balance.model.BalanceModel

data class ShareAppEvent(val text: String)

data class ClientConfigItem(val text: String)

data class DomainChanged(val text: String)

data class TwoFactorLoaded(val loaded: Boolean)

sealed interface SettingsInternalAction

data class BalanceAction(val balance: BalanceModel) : SettingsInternalAction
