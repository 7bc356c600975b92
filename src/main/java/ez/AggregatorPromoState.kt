package ez

import kotlinx.collections.immutable.ImmutableList

/** The promo screen's content: its daily task widget and social links, with the settings that shape them. */
data class AggregatorPromoState(
    val dailyTask: TestDomainEnabledItem? = null,
    val social: SocialState = EmptySocial,
    val registrationBonusFlag: Boolean = true,
    val isBannerRemote: Boolean = true,
    val dailyTaskSettings: DailyTaskSettings = DailyTaskSettings(),
    val dailyTaskRules: String = "",
)

data class DailyTaskSettings(val enabled: Boolean = true)

/** What the daily task widget shows. */
interface TestDomainEnabledItem

data class DomainStateItem(val domain: String) : TestDomainEnabledItem

data class NewAltAppStartPartnerItem(val domain: String)

sealed interface SocialState

data object EmptySocial : SocialState

data class SocialItems(val items: ImmutableList<Any>) : SocialState

/** What the casino game events do to the screen. */
interface PromoAction

data object ClearErrorAction : PromoAction
data object DismissAction : PromoAction
data class ShowErrorAction(val error: Throwable) : PromoAction
data class ShowMessageAction(val message: String) : PromoAction
