/*
 * Holds the promo screen's state, a three-way gifts state, a daily task state and two one-shot
 * events.
 */
package promostate

import ez.TestDomainEnabledItem
import org.galtalin.banners.api.domain.models.BannerModel

/** The promo screen's state: banners, gifts counter, connection and sign-in, errors and messages. */
data class AggregatorPromoState(
    val isAuthorized: Boolean = false,
    val isOnline: Boolean = true,
    val isLoading: Boolean = false,
    val isCasinoBanners: Boolean = false,
    val banners: List<BannerModel> = emptyList(),
    val currencySymbol: String = "",
    val bonusesCount: Int = 0,
    val freeSpinsCount: Int = 0,
    val giftsState: GiftsState = NoGiftsState,
    val showConfetti: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)

sealed interface GiftsState

/**
 * Gifts show as a balance with its amount and symbol, as a count, or as none; NoGiftsState is the
 * default.
 */
data class BalanceGiftsState(val amount: Double, val symbol: String) : GiftsState
data class CountGiftsState(val count: Int) : GiftsState
data object NoGiftsState : GiftsState

sealed interface DailyTaskState : TestDomainEnabledItem

data class DailyTaskContentState(val task: Any) : DailyTaskState
/**
 * Every empty state equals every other and all share hash 0, which keeps equals and hashCode
 * consistent, as a data object would.
 */
class DailyTaskEmptyState : DailyTaskState {
    override fun equals(other: Any?) = other is DailyTaskEmptyState
    override fun hashCode() = 0
}

data object ShowTipsEvent
data class ShowErrorMessageEvent(val message: String)
