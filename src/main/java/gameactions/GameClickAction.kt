package gameactions

import java.io.Serializable

/** A game to open on arrival (a deeplink or a screen's result); [sendBackResultKey] gets the game's tech-works result. */
data class GameClickAction(val id: Long, val sendBackResultKey: String, val screenName: String, val source: String) : Serializable
