package org.galtalin.core.presentation.menu.options

import org.galtalin.core.domain.AutoSpinAmount
import org.galtalin.core.domain.GameSession

/** What the options menu tells its view once each. */
sealed class OptionsAction {
    data object HideBonus : OptionsAction()

    data object Cancel : OptionsAction()
}

data class AutoSpinAmountChanged(val amount: AutoSpinAmount) : OptionsAction()

data class GameLoaded(val game: GameSession.Game) : OptionsAction()

data class GameNotFinished(val notFinished: Boolean) : OptionsAction()

data class OnlineChanged(val online: Boolean) : OptionsAction()

data class LuxuryChanged(val shown: Boolean) : OptionsAction()

class NewGame : OptionsAction()

/** The menu's connection and enabled state, as a flow of changes. */
sealed class ConnectionErrorEvent

data class MenuStateChanged(val enabled: Boolean) : ConnectionErrorEvent()
