package org.galtalin.sportgame.lite.impl.presentation.models

/** The game's broadcast: whether it is on air and whether it has video. */
data class GameBroadcast(val isLaunched: Boolean, val isVideoAvailable: Boolean)
