package org.galtalin.swipex.impl.domain.scenario

import org.galtalin.swipex.impl.data.SwipexRepositoryImpl
import org.galtalin.swipex.impl.domain.model.SwipeXFilterChampModel
import org.galtalin.swipex.impl.domain.model.SwipeXFilterSportsModel
import org.galtalin.swipex.impl.domain.model.SynchronizedStatus

/**
 * Returns FOUND_ALL_SELECTED within a minute of the last sync, NO_FILTERS when no champs came
 * back, otherwise the loadFilters result.
 */
internal suspend fun LoadAllFilterSportsAndChampsScenario.loadAllFilterSportsAndChamps(): SynchronizedStatus {
    // Filters synced less than a minute ago are not reloaded
    if ((System.currentTimeMillis() - (syncStateUseCase.repository as SwipexRepositoryImpl).storage.lastSyncTime) < 60000) {
        return SynchronizedStatus.FOUND_ALL_SELECTED
    }

    val token = tokenUseCase.getToken(false).token
    val sportsWithChamps = sportsWithChampsUseCase.getSportsWithChamps(token)
    sportsWithChamps
        .map { sport ->
            SwipeXFilterSportsModel(
                sport.sportId,
                sport.sportName,
                sport.subSportId,
                sport.subSportName,
                sport.champsCount,
                sport.selected,
                sport.isCyber,
                sport.imageUrl
            )
        }.sortedWith(SportsFilterComparator())
        .also { (saveSportsUseCase.repository as SwipexRepositoryImpl).saveSports(it) }

    // Champs go straight into the in-memory state rather than through a save call.
    val champs = sportsWithChamps
        .flatMap { sport ->
            sport.champs.map { champ ->
                SwipeXFilterChampModel(
                    id = champ.id,
                    name = champ.name,
                    image = champ.image,
                    sportId = champ.sportId,
                    subSportId = champ.subSportId,
                    selected = champ.selected
                )
            }
        }
        .also { (saveChampsUseCase.repository as SwipexRepositoryImpl).storage.champsState.value = it }

    // Sports and champs are already stored here, but the sync time stays unchanged, so an empty
    // result is fetched again on the next call.
    if (champs.isEmpty()) {
        return SynchronizedStatus.NO_FILTERS
    }

    (updateSyncTimeUseCase.repository as SwipexRepositoryImpl).storage.lastSyncTime = System.currentTimeMillis()
    // The sync time is recorded before filters are loaded and listeners notified.
    val synchronizedStatus = loadFiltersUseCase.loadFilters()
    notifyFiltersUseCase.notifyFilters()

    return synchronizedStatus
}
