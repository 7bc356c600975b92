package org.galtalin.sportgame.advanced.impl.presentation.models

/** The info cards of the game screen. */
enum class InfoGameType { BROADCASTING, ZONE, PENALTY, COMMON }
