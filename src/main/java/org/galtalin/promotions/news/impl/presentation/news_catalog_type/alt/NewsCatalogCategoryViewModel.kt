/*
 * Loads the news catalog's banners into a StateHolder, keeping them in the cache map it is given.
 * An online update fetches the news banners (popular and cyber-news-discount types) and the
 * sliders (one-x-games type), then publishes the cache. updateNewsBannersOffline publishes the
 * cache without a request, so the last loaded lists stay visible. Connection values are collected
 * eagerly and passed to observeConnection. refresh runs updateBannersWithoutShimmers and turns a
 * failure into an error message in the state.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog_type.alt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.banners.api.domain.models.BannerType
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.promotions.news.impl.data.PromotionsApi
import org.galtalin.promotions.news.impl.presentation.StateHolder

data class NewsCatalogState(
    val news: List<BannerModel> = emptyList(),
    val sliders: List<BannerModel> = emptyList(),
    val isLoading: Boolean = false,
    val emptyStateConfig: String? = null,
)

/** The news catalog: the category's news banners and the sliders above them; offline it shows what was loaded last. */
class NewsCatalogCategoryViewModel(
    private val api: PromotionsApi,
    private val cache: MutableMap<String, List<BannerModel>>,
    connection: Flow<Boolean>,
    val coroutineDispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) : ViewModel() {
    val contentStateHolder = StateHolder(NewsCatalogState())
    /**
     * Collection starts at creation and the value starts true, so until the connection flow emits,
     * the screen counts as connected.
     */
    val connectionConnectedFlow = connection.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    var loadBannersJob: Job? = null

    init {
        connectionConnectedFlow.onEach { observeConnection(it) }.catch(observeConnectionErrorHandler()).launchIn(viewModelScope)
    }

    fun currentState() = contentStateHolder.b.value

    fun getEmptyStateConfig() = "No connection"

    fun refresh() {
        viewModelScope.launch { runCatching { updateBannersWithoutShimmers() }.onFailure(::handleError) }
    }

    /**
     * Keeps the lists already shown; only loading stops and the message appears.
     */
    fun handleError(error: Throwable) = contentStateHolder.b.update { it.copy(isLoading = false, emptyStateConfig = "The news could not be loaded") }

    suspend fun updateNewsBanners() {
        // The requests run one after the other. If either throws, the state is not updated, though
        // the news entry is already replaced when only the sliders request fails.
        cache["news"] = api.banners(listOf(BannerType.TYPE_POPULAR.id, BannerType.TYPE_CYBER_NEWS_DISCOUNT.id))
        cache["sliders"] = api.banners(listOf(BannerType.TYPE_ONE_X_GAMES.id))
        updateNewsBannersOffline()
    }

    suspend fun updateNewsBannersOffline() = contentStateHolder.b.update {
        // A missing cache entry becomes an empty list, and every publish clears loading and the
        // empty-state message.
        it.copy(news = cache["news"].orEmpty(), sliders = cache["sliders"].orEmpty(), isLoading = false, emptyStateConfig = null)
    }
}
