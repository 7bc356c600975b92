package org.galtalin.games_section.api

/** The games section: whether its user is signed in, and the reload of its data. */
interface GamesSection {
    fun isAuthorized(): Boolean

    suspend fun refresh()
}
