/*
 * Models the preload game screen: GameInfo describes the game, PreloadGameViewState adds the
 * launch and balance fields, and the data objects and one message class are one-shot effects. The
 * state's getters read the game fields, and balance builds a PreloadBalance from the chosen
 * account on each access.
 */
package preloadgame

import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.GameLaunchData
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.GameLaunchResult
import org.galtalin.aggregator.game.impl.gameslist.presentation.models.AggregatorGameLimitedListenerType
import org.galtalin.balance.model.BalanceModel

/**
 * Every field has a default, so GameInfo() is an empty game with id 0; the state starts with that
 * game.
 */
data class GameInfo(
    val id: Long = 0,
    val name: String = "",
    val providerId: Long = 0,
    val productId: Long = 0,
    val hasDemo: Boolean = false,
    val noLoyalty: Boolean = false,
    val needTransfer: Boolean = false,
    val isFavorite: Boolean = false,
    val categoryId: Int = 0,
    val isDemoAuthorized: Boolean = false,
    val logoUrl: String = "",
    val gameType: Int = 0,
    val usesAggregatorBalance: Boolean = true,
)

data class PreloadBalance(
    val id: Long,
    val isBonusOnly: Boolean,
    val isSelectable: Boolean,
    val currency: String,
    val name: String,
    val brandId: Long,
    val needTransfer: Boolean,
    val nickname: String,
)

/** The preload screen: the game, where it was opened from, the chosen balance and the launch. */
data class PreloadGameViewState(
    val gameInfo: GameInfo = GameInfo(),
    val fromAggregator: Boolean = true,
    val byGameId: Boolean = false,
    val bonusOnly: Boolean = false,
    val authorized: Boolean = false,
    val demo: Boolean = false,
    val filled: Boolean = false,
    val isLoading: Boolean = false,
    val defaultScreen: Boolean = false,
    val balanceId: Long = 0,
    val account: BalanceModel? = null,
    val accounts: List<BalanceModel> = emptyList(),
    val providerName: String = "",
    val nicknameProviderId: Long = 0,
    val result: GameLaunchResult? = null,
    val gameLaunchData: GameLaunchData? = null,
    val refreshBalanceOnLaunch: Boolean = false,
    val isGameLoading: Boolean = false,
    val limitedListeners: MutableSet<AggregatorGameLimitedListenerType> = mutableSetOf(),
) {
    // These three forward to gameInfo, so they change only when gameInfo is replaced.
    val gameId get() = gameInfo.id
    val providerId get() = gameInfo.providerId
    val productId get() = gameInfo.productId
    // Builds a new PreloadBalance on each read: isSelectable is true only with two or more
    // accounts, name and nickname both come from the account's name, and brandId comes from the
    // game's providerId. With no account, the currency and both names are empty strings; for
    // example, one account gives isSelectable false.
    val balance
        get() = PreloadBalance(
            balanceId, bonusOnly, accounts.size > 1, account?.currencySymbol.orEmpty(), account?.name.orEmpty(),
            gameInfo.providerId, gameInfo.needTransfer, account?.name.orEmpty(),
        )
}

data object ShowBonusEffect
data object ShowBalanceEffect
data object ShowLoadingEffect
data object ShowSelectBalanceEffect
data object ShowChooseBalanceEffect
data object ShowGameEffect
data object ShowNoBalanceEffect
data object ShowNicknameRequiredEffect
data class ShowErrorMessageEffect(val message: String)
