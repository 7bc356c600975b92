package org.galtalin.main_menu.impl.data

/** The x-games the user opened from the menu, most recent first. */
class RecentGamesRepository {
    val recentGameIds = ArrayDeque<Long>()

    fun addGame(gameId: Long) {
        recentGameIds.remove(gameId)
        recentGameIds.addFirst(gameId)
    }

    operator fun invoke(gameId: Long) = addGame(gameId)

    fun setScreenType(gameId: Long) = addGame(gameId)

    fun isRecent(gameId: Long): Boolean = gameId in recentGameIds
}
