package gameinfo

import gametimer.TimerModel

/** The classic game-info list's card with a timer. */
data class LuxuryDomainToggled(val title: String, val timer: TimerModel?)
