/*
 * Holds the state of the news banner page and starts its actions. NewsMainViewModel keeps a
 * NewsMainState in a StateHolder and the latest NewsMainEvent in a separate nullable state flow,
 * and the screen collects both. refresh and the action-button click run their work in
 * viewModelScope under an exception handler that sends failures to handleError, which resets the
 * state through resetToDefaultBanner and marks the content error. Connection changes are followed
 * from construction on. Banner lists come from PromotionsApi by banner type ids, and deeplinks and
 * banner intents are built as ACTION_VIEW intents.
 */
package org.galtalin.promotions.news.impl.presentation.news_main

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fatman.FatmanEventParam
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.aggregator.impl.promo.presentation.IntentProvider
import org.galtalin.banners.api.domain.models.AggregatorBannerType
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.banners.api.domain.models.BannerType
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl
import org.galtalin.promotions.news.impl.data.PromotionsApi
import org.galtalin.promotions.news.impl.presentation.StateHolder
import registrationscreen.RegistrationScreen
import stubs.site.SitePageScreen

/**
 * selectedPageIndex is zero-based: the pager screen shows it plus one, so 0 reads as "Banner 1 of
 * N". lottieError starts at NO_ERROR.
 */
data class NewsMainState(
    val banners: List<BannerModel> = emptyList(),
    val newsBannerItems: List<NewsBannerItem> = emptyList(),
    val selectedPageIndex: Int = 0,
    val hasAction: Boolean = false,
    val lottieError: LottieModel.LottieErrorType = LottieModel.LottieErrorType.NO_ERROR,
)

/**
 * Stored in events; the news page shows its loading text while show is true and the banner list is
 * still empty.
 */
sealed interface NewsMainEvent {
    data class ShowShimmer(val show: Boolean) : NewsMainEvent
}

object LottieModel {
    enum class LottieErrorType { NO_ERROR, CONTENT_ERROR }
}

/**
 * One page of the banner pager, which calls content for its page index, so the size of
 * newsBannerItems sets the page count.
 */
class NewsBannerItem(val content: @Composable () -> Unit)

@Composable
fun BannerItemContent(promoBanner: BannerModel, onClick: (BannerModel) -> Unit) {
    /**
     * Clicking the title hands the same banner back to onClick.
     */
    Text(promoBanner.title, Modifier.clickable { onClick(promoBanner) })
}

/**
 * Orders banners by ascending bannerId; the aggregator comparator below uses the same key.
 */
class PopularBannersComparator : Comparator<BannerModel> by compareBy({ it.bannerId })

/**
 * Orders banners alphabetically by title, as the slots comparator does.
 */
class CyberBannersComparator : Comparator<BannerModel> by compareBy({ it.title })

class AggregatorBannersComparator : Comparator<BannerModel> by compareBy({ it.bannerId })

class SlotsBannersComparator : Comparator<BannerModel> by compareBy({ it.title })

/** The news' analytics: the analytics SDK's events and the Fatman screen events. */
class NewsAnalytics(private val analytics: AnalyticsAction, private val fatman: FatmanLoggerImpl) {
    val logger get() = this

    // Sends one analytics event per map entry, each under the same name with a single key/value
    // pair, so a map of two entries makes two logEvent calls and an empty map makes none.
    fun log(name: String, params: Map<String, String>) = params.forEach { (key, value) -> analytics.logEvent(name, key, value) }

    fun log(screenName: String, event: Long, params: Set<FatmanEventParam>) = fatman.log(screenName, event, params)
}

class NewsMainViewModel(
    val categoryId: Int,
    private val api: PromotionsApi,
    val newsAnalytics: NewsAnalytics,
    val router: Router,
    val intentProvider: IntentProvider,
    private val token: () -> String,
    connection: Flow<Boolean>,
) : ViewModel() {
    val stateHolder = StateHolder(NewsMainState())
    val events = MutableStateFlow<NewsMainEvent?>(null)
    val fatmanAnalytics get() = newsAnalytics
    val linkMapper = this
    val appActivityRouter = this
    val intentFactory = this
    var isConnected = true
    /**
     * True when the token provider returns an empty string; the token is read anew on each access.
     */
    val needAuth get() = token().isEmpty()

    init {
        // The collection runs in viewModelScope, so it starts with construction and ends when the
        // view model is cleared.
        connection.onEach { onConnectionChanged(it) }.launchIn(viewModelScope)
    }

    fun currentState() = stateHolder.b.value

    fun refresh() {
        // Failures in getBannerListInternal reach handleError through the handler instead of
        // ending the scope.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> handleError(e) }) { getBannerListInternal() }
    }

    fun handleError(error: Throwable) {
        // The banners are reset first and the content error is set after, so the page shows the
        // error text over the reset state.
        stateHolder.b.update(::resetToDefaultBanner)
        setLottieError(LottieModel.LottieErrorType.CONTENT_ERROR)
    }

    fun setLottieError(type: LottieModel.LottieErrorType) = stateHolder.b.update { it.copy(lottieError = type) }

    fun sendEvent(event: NewsMainEvent) {
        events.value = event
    }

    fun onSingleActionClicked(banner: BannerModel) {
        // indexOf gives -1 when the banner is not in the current list, and that value is passed on
        // as is; startAction runs after onPageSelected in the same coroutine, with no exception
        // handler here.
        viewModelScope.launch { onPageSelected(currentState().banners.indexOf(banner)); startAction() }
    }

    fun onActionButtonClicked() {
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> handleError(e) }) { onActionButtonClickedInternal() }
    }

    /**
     * Each scenario asks the API for a single type id, for example [TYPE_POPULAR.id] here;
     * getBannersByTypesScenario passes its list through unchanged.
     */
    suspend fun getPopularBannersScenario() = api.banners(listOf(BannerType.TYPE_POPULAR.id))

    suspend fun getBannersByTypesScenario(types: List<Int>) = api.banners(types)

    suspend fun getOneXGamesBannersScenario() = api.banners(listOf(BannerType.TYPE_ONE_X_GAMES.id))

    suspend fun getAggregatorBannersScenario(type: AggregatorBannerType) = api.banners(listOf(type.id))

    /**
     * Uri.parse does no validation; the view intent is started through intentProvider.
     */
    fun openDeeplink(deeplink: String) = intentProvider.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))

    fun provider() = this

    fun toAction(url: String) = SitePageScreen(url)

    fun openAuth() = router.navigateTo(RegistrationScreen(null))

    fun createIntent(model: BannerModel, needAuth: Boolean): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("app://news/banner/${model.bannerId}")).putExtra("needAuth", needAuth)
}
