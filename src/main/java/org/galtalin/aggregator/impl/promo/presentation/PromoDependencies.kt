/*
 * Small adapters the promo view model is built from, each wrapping the promo service, the router,
 * an Android context or the aggregator balances.
 */
package org.galtalin.aggregator.impl.promo.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import navigation.Router
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.aggregator.impl.favorite.data.repositories.FavoriteRepositoryImpl
import org.galtalin.aggregator.impl.promo.data.repositories.PromoService
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.banners.api.domain.models.CmsBannerCode

/**
 * b is the mutable flow itself, so holders read and write it directly.
 */
class StateStore<T>(val b: MutableStateFlow<T>)

data class SocialLinkModel(val name: String, val url: String)

class InfoUseCase(private val service: PromoService, private val locale: () -> String) {
    /**
     * The locale is read on every call.
     */
    suspend fun getInfo(key: String) = service.info(key, locale())
}

class SocialScenario {
    /**
     * Each map entry becomes one link, in the map's order, with the key as name and the value as
     * URL.
     */
    operator fun invoke(info: Map<String, String>) = info.map { (name, url) -> SocialLinkModel(name, url) }
}

class BannersScenario(private val service: PromoService) {
    /**
     * Cold flows: each collection makes one service call and emits its single list.
     */
    fun bannersFlow(code: CmsBannerCode) = flow { emit(service.cmsBanners(code.name)) }

    fun bannersFlow(partitionId: Long) = flow { emit(service.banners(partitionId)) }
}

class ContextProviderFactory(private val router: Router) {
    fun create() = router
}

/** The intent that opens a banner's target: its deeplink, its site link, or its game. */
class BannerIntentFactory {
    /**
     * A non-empty deeplink wins. An empty one falls back to siteLink, and an empty site link falls
     * back to an address built from bannerGameId.
     */
    fun create(banner: BannerModel, position: Int, fromPromo: Boolean): Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse(banner.deeplink.ifEmpty { banner.siteLink }.ifEmpty { "https://casino/games/${banner.bannerGameId}" }),
    ).putExtra("position", position).putExtra("fromPromo", fromPromo)
}

class IntentProvider(private val context: Context) {
    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not an
     * activity; the other two methods only forward here.
     */
    fun openIntent(intent: Intent) = context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun startActivity(intent: Intent) = openIntent(intent)

    fun start(intent: Intent) = openIntent(intent)
}

class PromoBalanceRepository(private val balances: AggregatorBalances) {
    suspend operator fun invoke(fetch: BalanceScreenType): BalanceModel = balances(fetch)
}

class BalanceScenarios(private val balances: AggregatorBalances) {
    fun update(type: BalanceScreenType, model: BalanceModel) = balances.setBalance(type, model)
}

class FavoriteHolder(val repository: FavoriteRepositoryImpl)
