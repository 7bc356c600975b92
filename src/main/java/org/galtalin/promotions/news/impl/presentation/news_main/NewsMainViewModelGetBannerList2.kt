/*
 * Loads the banners for the view model's categoryId and publishes them. A when on the id picks the
 * loading scenario and the ordering: popular and cyber ids use their own comparators, the games id
 * drops crash-type banners, listed aggregator ids map to their AggregatorBannerType, and any other
 * id falls back to slots. Each banner is then wrapped in a NewsBannerItem, the error animation is
 * cleared, and banners and items are written into the state together.
 */
package org.galtalin.promotions.news.impl.presentation.news_main

import kotlinx.coroutines.flow.update
import org.galtalin.banners.api.domain.models.AggregatorBannerType
import org.galtalin.banners.api.domain.models.BannerType

/**
 * Suspends while a scenario runs; if one throws, the exception leaves before the error type or the
 * state is touched, so the screen keeps its previous banners.
 */
internal suspend fun NewsMainViewModel.getBannerListInternal() {
    // A when takes its first matching branch, so if a BannerType id ever equalled an aggregator
    // id, the BannerType branch above would win.
    val values = when (categoryId) {
        BannerType.TYPE_POPULAR.id -> {
            getPopularBannersScenario().sortedWith(PopularBannersComparator())
        }

        BannerType.TYPE_CYBER_NEWS_DISCOUNT.id,
        BannerType.TYPE_CYBER_NEWS_MAIN.id -> {
            // The current id is passed as a one-element list, so each cyber category loads only
            // its own type, sorted by CyberBannersComparator.
            getBannersByTypesScenario(listOf(categoryId))
                .sortedWith(CyberBannersComparator())
        }

        BannerType.TYPE_ONE_X_GAMES.id -> {
            // Keeps the scenario's order, with no comparator, and only removes banners whose
            // bannerId equals TYPE_BANNER_CRASH's id.
            getOneXGamesBannersScenario()
                .filterNot { it.bannerId == BannerType.TYPE_BANNER_CRASH.id }
        }

        else -> {
            // Known aggregator categories load their own banners, any other id falls back to slots
            if (
                categoryId == AggregatorBannerType.AGGREGATOR_DEFAULT.id ||
                categoryId == AggregatorBannerType.AGGREGATOR_POPULAR.id ||
                categoryId == AggregatorBannerType.MY_AGGREGATOR.id ||
                categoryId == AggregatorBannerType.TOURNAMENT.id ||
                categoryId == AggregatorBannerType.BRANDS.id ||
                categoryId == AggregatorBannerType.CATEGORY_LIVE.id ||
                categoryId == AggregatorBannerType.CATEGORY_SLOTS.id ||
                categoryId == AggregatorBannerType.CATEGORY_BINGO.id ||
                categoryId == AggregatorBannerType.CATEGORY_HUNTING_AND_FISHING.id ||
                categoryId == AggregatorBannerType.CATEGORY_SCRATCH_CARDS.id ||
                categoryId == AggregatorBannerType.CATEGORY_VIRTUAL_SPORT.id ||
                categoryId == AggregatorBannerType.CATEGORY_TV_GAMES.id ||
                categoryId == AggregatorBannerType.CATEGORY_POKER.id ||
                categoryId == AggregatorBannerType.CATEGORY_LOTTO.id ||
                categoryId == AggregatorBannerType.CATEGORY_ASIAN_GAMES.id ||
                categoryId == AggregatorBannerType.CATEGORY_KENO.id ||
                categoryId == AggregatorBannerType.CATEGORY_CRASH_GAMES.id ||
                categoryId == AggregatorBannerType.CATEGORY_CARD_GAMES.id ||
                categoryId == AggregatorBannerType.CATEGORY_SKILL_GAMES.id ||
                categoryId == AggregatorBannerType.CATEGORY_BOARD_GAMES.id ||
                categoryId == AggregatorBannerType.CATEGORY_TV_BET.id ||
                categoryId == AggregatorBannerType.JACKPOT.id ||
                categoryId == AggregatorBannerType.CHICKEN_PROFIT.id ||
                categoryId == AggregatorBannerType.FAST_BET.id ||
                categoryId == AggregatorBannerType.VULKAN.id
            ) {
                // The if above already admits just these ids, so UNDEFINED is not reached while
                // both lists match; an id added only to this when goes to the slots fallback, and
                // one added only to the if loads UNDEFINED.
                val aggregatorCategory = when (categoryId) {
                    AggregatorBannerType.AGGREGATOR_DEFAULT.id -> AggregatorBannerType.AGGREGATOR_DEFAULT
                    AggregatorBannerType.AGGREGATOR_POPULAR.id -> AggregatorBannerType.AGGREGATOR_POPULAR
                    AggregatorBannerType.MY_AGGREGATOR.id -> AggregatorBannerType.MY_AGGREGATOR
                    AggregatorBannerType.TOURNAMENT.id -> AggregatorBannerType.TOURNAMENT
                    AggregatorBannerType.BRANDS.id -> AggregatorBannerType.BRANDS
                    AggregatorBannerType.CATEGORY_LIVE.id -> AggregatorBannerType.CATEGORY_LIVE
                    AggregatorBannerType.CATEGORY_SLOTS.id -> AggregatorBannerType.CATEGORY_SLOTS
                    AggregatorBannerType.CATEGORY_BINGO.id -> AggregatorBannerType.CATEGORY_BINGO
                    AggregatorBannerType.CATEGORY_HUNTING_AND_FISHING.id -> AggregatorBannerType.CATEGORY_HUNTING_AND_FISHING
                    AggregatorBannerType.CATEGORY_SCRATCH_CARDS.id -> AggregatorBannerType.CATEGORY_SCRATCH_CARDS
                    AggregatorBannerType.CATEGORY_VIRTUAL_SPORT.id -> AggregatorBannerType.CATEGORY_VIRTUAL_SPORT
                    AggregatorBannerType.CATEGORY_TV_GAMES.id -> AggregatorBannerType.CATEGORY_TV_GAMES
                    AggregatorBannerType.CATEGORY_POKER.id -> AggregatorBannerType.CATEGORY_POKER
                    AggregatorBannerType.CATEGORY_LOTTO.id -> AggregatorBannerType.CATEGORY_LOTTO
                    AggregatorBannerType.CATEGORY_ASIAN_GAMES.id -> AggregatorBannerType.CATEGORY_ASIAN_GAMES
                    AggregatorBannerType.CATEGORY_KENO.id -> AggregatorBannerType.CATEGORY_KENO
                    AggregatorBannerType.CATEGORY_CRASH_GAMES.id -> AggregatorBannerType.CATEGORY_CRASH_GAMES
                    AggregatorBannerType.CATEGORY_CARD_GAMES.id -> AggregatorBannerType.CATEGORY_CARD_GAMES
                    AggregatorBannerType.CATEGORY_SKILL_GAMES.id -> AggregatorBannerType.CATEGORY_SKILL_GAMES
                    AggregatorBannerType.CATEGORY_BOARD_GAMES.id -> AggregatorBannerType.CATEGORY_BOARD_GAMES
                    AggregatorBannerType.CATEGORY_TV_BET.id -> AggregatorBannerType.CATEGORY_TV_BET
                    AggregatorBannerType.JACKPOT.id -> AggregatorBannerType.JACKPOT
                    AggregatorBannerType.CHICKEN_PROFIT.id -> AggregatorBannerType.CHICKEN_PROFIT
                    AggregatorBannerType.FAST_BET.id -> AggregatorBannerType.FAST_BET
                    AggregatorBannerType.VULKAN.id -> AggregatorBannerType.VULKAN
                    else -> AggregatorBannerType.UNDEFINED
                }

                getAggregatorBannersScenario(aggregatorCategory)
                    .sortedWith(AggregatorBannersComparator())
            } else {
                // An unknown id, say one in neither enum, loads CATEGORY_SLOTS banners sorted by
                // SlotsBannersComparator, while an explicit CATEGORY_SLOTS id gets
                // AggregatorBannersComparator order.
                getAggregatorBannersScenario(AggregatorBannerType.CATEGORY_SLOTS)
                    .sortedWith(SlotsBannersComparator())
            }
        }
    }

    // Items map one-to-one and in order, so newsBannerItems[i] shows banners[i]; content is a
    // lambda, so BannerItemContent is built only when it is invoked, and its clicks go to this
    // view model's onSingleActionClicked.
    val list = values.map {
        NewsBannerItem(
            content = {
                BannerItemContent(
                    promoBanner = it,
                    onClick = ::onSingleActionClicked,
                )
            }
        )
    }

    // Runs even when values is empty, so an empty result clears any earlier error instead of
    // showing one.
    setLottieError(LottieModel.LottieErrorType.NO_ERROR)

    // update applies copy to the latest state, leaving other fields as they were and setting both
    // lists in one step so they stay paired.
    stateHolder.stateFlow.update {
        it.copy(
            banners = values,
            newsBannerItems = list
        )
    }
}
