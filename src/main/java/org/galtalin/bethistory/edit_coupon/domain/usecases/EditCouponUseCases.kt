/*
 * Use cases over one shared edit-coupon repository of state flows. One adds a bet. The others read
 * whether editing is active, its current state, and whether a bet or a sub-game is already in the
 * coupon.
 */
package org.galtalin.bethistory.edit_coupon.domain.usecases

import editbetinfo.EditCouponBetInfo
import editcoupon.EditCouponAvailable
import editcoupon.EditCouponState
import editgame.EditCouponGame
import kotlinx.coroutines.flow.MutableStateFlow

/** The bet of the history that the user edits: its events and whether it takes more. */
class EditCouponRepository {
    /**
     * Starts false, with the state available and no events.
     */
    val active = MutableStateFlow(false)
    val state = MutableStateFlow<EditCouponState>(EditCouponAvailable)
    val events = MutableStateFlow<List<Pair<EditCouponGame, EditCouponBetInfo>>>(emptyList())
}

class AddEventToEditCouponUseCase(private val repository: EditCouponRepository) {
    /** Adds the bet; another bet of the same (sub-)game is replaced. */
    fun addEvent(game: EditCouponGame, betInfo: EditCouponBetInfo) {
        // The old bet of that sub-game is dropped and the new one appended; e.g. sub-games
        // [(5,a),(7,b)] plus (5,c) give [(7,b),(5,c)].
        repository.events.value = repository.events.value.filter { it.first.subGameId != game.subGameId } + (game to betInfo)
    }
}

class IsEditCouponActiveUseCase(private val repository: EditCouponRepository) {
    fun isActive(): Boolean = repository.active.value
}

class GetEditCouponStateUseCase(private val repository: EditCouponRepository) {
    fun getState(): EditCouponState = repository.state.value
}

class ContainsBetInEditCouponUseCase(private val repository: EditCouponRepository) {
    /**
     * Compares bet info by equality, whatever game it belongs to.
     */
    fun contains(betInfo: EditCouponBetInfo): Boolean = repository.events.value.any { it.second == betInfo }
}

class IsSubGameInEditCouponUseCase(private val repository: EditCouponRepository) {
    fun isSubGameAdded(subGameId: Long): Boolean = repository.events.value.any { it.first.subGameId == subGameId }
}
