/*
 * Describes what a game card shows: its id, its picture and its name. The picture is either under
 * maintenance or available. Both variants share the url, placeholder and tag, so code can read
 * those without checking which variant it has.
 */
package gamecard

import images.ImageUrl

data class GameCardState(val id: Long, val image: GameImageState, val name: GameNameState)

data class GameNameState(val name: String)

/** A game card's picture: [placeholder] while it loads, [tag] over it. */
sealed interface GameImageState {
    val url: ImageUrl
    val placeholder: Int
    val tag: String?

    data class UnderMaintenance(override val url: ImageUrl, override val placeholder: Int, val error: Int?, override val tag: String?) : GameImageState

    /**
     * Unlike UnderMaintenance, this variant also carries a badge.
     */
    data class Available(
        override val url: ImageUrl,
        override val placeholder: Int,
        val error: Int?,
        override val tag: String?,
        val badge: String?,
    ) : GameImageState
}
