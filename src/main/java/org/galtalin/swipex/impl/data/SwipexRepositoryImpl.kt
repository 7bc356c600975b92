/*
 * Stores the filter's sport and championship choices as JSON in shared preferences, and merges
 * them with the championships held in champsState into a Filter. loadFilters only computes the
 * merged filter into a private field, and notifyFilters then publishes it on filters. Callers
 * therefore run the two in that order to see a change. The API and response shapes that the swipe
 * screen uses are declared alongside.
 */
package org.galtalin.swipex.impl.data

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.swipex.impl.domain.model.*

class SwipexRepositoryImpl(val storage: Storage) {
    class Storage(val gson: Gson, val preferences: SharedPreferences) {
        var lastSyncTime = 0L
        val champsState = MutableStateFlow<List<SwipeXFilterChampModel>>(emptyList())
    }

    data class Filter(val sports: List<SwipeXFilterSportsModel>, val champs: List<SwipeXFilterChampModel>)

    // Holds the last merged filter between loadFilters and notifyFilters, and starts with empty
    // sports and championships.
    private var loaded = Filter(emptyList(), emptyList())
    val filters = MutableStateFlow(loaded)

    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // read that follows in this process sees the new list.
    fun saveSports(sports: List<SwipeXFilterSportsModel>) {
        storage.preferences.edit().putString("KEY_SAVED_SWIPE_X_SPORTS", storage.gson.toJson(sports)).apply()
    }

    fun saveChamps(champs: List<SwipeXFilterChampModel>) {
        storage.preferences.edit().putString("KEY_SAVED_SWIPE_X_CHAMPS", storage.gson.toJson(champs)).apply()
    }

    fun loadFilters(): SynchronizedStatus {
        val champs = storage.champsState.value
        // Only the ids of championships that were saved as selected are kept.
        val chosen = getChampsFromPrefs().filter { it.selected }.map { it.id }.toSet()
        // An empty saved selection marks every championship selected. With championships 1, 2 and
        // 3 and a saved selection of {2}, only 2 is selected; with nothing saved as selected, all
        // three are.
        loaded = Filter(getSportsFromPrefs(), champs.map { it.copy(selected = chosen.isEmpty() || it.id in chosen) })
        // The result tells whether every saved selected id is still among the current
        // championships: saved ids 2 and 9 against championships 1, 2 and 3 give
        // NOT_FOUND_SELECTED. This method does not return NO_FILTERS.
        return if (champs.map { it.id }.containsAll(chosen)) SynchronizedStatus.FOUND_ALL_SELECTED else SynchronizedStatus.NOT_FOUND_SELECTED
    }

    fun notifyFilters() {
        filters.value = loaded
    }
}

class SportWithChampsResponse(
    val sportId: Long,
    val sportName: String,
    val subSportId: Long,
    val subSportName: String,
    val champsCount: Int,
    val selected: Boolean,
    val isCyber: Boolean,
    val imageUrl: String,
    val champs: List<Champ>,
) {
    class Champ(val id: Long, val name: String, val image: String, val sportId: Long, val subSportId: Long, val selected: Boolean)
}

class SwipexEvent(val id: Long, val champId: Long, val title: String, val coef: Double, val blocked: Boolean)

class SwipexMarket(val id: Long, val name: String, val type: Int)

interface SwipexApi {
    suspend fun getSportsWithChamps(token: String): List<SportWithChampsResponse>

    suspend fun events(champIds: List<Long>): List<SwipexEvent>

    suspend fun market(id: Long): SwipexMarket

    suspend fun groupName(groupId: Long): String

    suspend fun placeBet(token: String, eventId: Long, sum: Double): Boolean
}
