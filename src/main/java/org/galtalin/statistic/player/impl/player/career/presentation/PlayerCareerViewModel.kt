/*
 * Loads one player's career a single time, when the view model is created, and exposes the result
 * and an error flag as state flows for the fragment.
 */
package org.galtalin.statistic.player.impl.player.career.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import careermodel.PlayerCareerModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.statistic.player.impl.player.career.data.CareerCache
import org.galtalin.statistic.player.impl.player.career.data.PlayerCareerRepositoryImpl
import org.galtalin.ui_core.utils.launchJob

class PlayerCareerViewModel(
    playerId: String,
    repository: PlayerCareerRepositoryImpl,
    val careerCache: CareerCache,
) : ViewModel() {
    /**
     * Stays null until the load finishes; the fragment draws no career content while it is null.
     */
    val career = MutableStateFlow<List<PlayerCareerModel>?>(null)
    val isError = MutableStateFlow(false)

    init {
        // On error, onError sets isError; career stays null because the assignment is never
        // reached.
        viewModelScope.launchJob(onError = { isError.value = true }) { career.value = repository.loadPlayerCareer(playerId) }
    }
}
