package org.galtalin.data.betting.sport_game.repositories

/** The sports whose games show the 2D zone ([zoneSportIds]). */
class SportGameRepository(private val zoneSportIds: List<Long>) {
    fun getZoneAllowedSportIds(hasZone: Boolean) = if (hasZone) zoneSportIds else emptyList()
}
