/*
 * Plain value types used when opening a game: data-free warnings, an offer carrying a switch
 * callback, a game's no-loyalty warning, and events bundling a game with product, balance,
 * subcategory and metrics uid.
 */
package org.galtalin.aggregator.impl.core.presentation

import org.galtalin.aggregator.api.model.Game

data object BonusTransferWarning
data object SignInRequiredWarning
data object NoConnectionWarning
class SwitchToPrimaryOffer(val switchToPrimary: () -> Unit)
data class NoLoyaltyWarning(val game: Game)
data class OpenGameEvent(val game: Game, val productId: Long?, val balanceId: Long, val subCategoryId: Int, val uid: String)
data class GameCheckEvent(
    val game: Game,
    val productId: Long?,
    val subCategoryId: Int,
    val needCheckGame: Boolean,
    val bonusGame: Boolean,
    val uid: String,
)
class GamesListFactory(val callOnError: (Throwable) -> Unit, val game: Game, val subCategoryId: Int, val gameMetricsUid: String)
