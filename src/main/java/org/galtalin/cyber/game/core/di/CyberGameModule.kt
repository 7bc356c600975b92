/*
 * Wires the cyber game feature from the app component. One backend stub serves as the API, the URL
 * JSON source and the image and font host, while the repositories, the use case and the data
 * sources are built lazily on first use. The module also holds shared in-memory state: the block
 * settings repository, the Glide switch and the latest LoL header data, which the LoL scenario
 * writes.
 */
package org.galtalin.cyber.game.core.di

import appsettings.AppSettingsManager
import cfview.CfViewProvider
import coil3.ImageLoader
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import okhttp3.OkHttpClient
import org.galtalin.client1.di.AppComponent
import org.galtalin.cyber.cyberstatistic.impl.presentation.blocks.StatisticBlocksRepository
import org.galtalin.cyber.game.core.betting.data.repository.BettingRelatedGamesRepositoryImpl
import org.galtalin.cyber.game.core.betting.domain.GetRelatedGamesUseCase
import org.galtalin.cyber.game.core.data.CyberGameApi
import org.galtalin.cyber.game.core.data.datasource.*
import org.galtalin.cyber.game.core.data.repository.*
import org.galtalin.cyber.lol.impl.domain.FetchLolStatisticScenario
import remote.RelatedGamesRemoteDataSource
import statisticmodel.LolHeaderLiveData
import stubs.cyber.CyberGameBackendStub

class CyberGameModule(private val component: AppComponent) {
    /**
     * The same instance backs api, the last-matches JSON source and the font and image
     * interceptors.
     */
    val backend = CyberGameBackendStub(component.seed)
    val api: CyberGameApi get() = backend
    /**
     * Read on every preload call, so a change applies to the next preload.
     */
    var preloadWithGlide = false
    /**
     * One instance for the module, shared by the statistic view model and the settings fragment,
     * so saved settings reach the list.
     */
    val statisticBlocks = StatisticBlocksRepository()
    val lolLiveData = MutableStateFlow<LolHeaderLiveData?>(null)

    /**
     * Resolves the user from the current token; 0 means no user, which the related-games use case
     * treats as not authorized.
     */
    fun userId(): Long = component.sessionBackend.userIdOf(component.tokenDataSource.getToken()) ?: 0L

    val relatedGamesRepository by lazy {
        BettingRelatedGamesRepositoryImpl(
            AppSettingsManager({ component.gamesRepository.getCountryId() }, { component.appSettingsProvider.getLanguage() }),
            RelatedGamesRemoteDataSource { api },
            CfViewProvider { component.bettingModule.coefViewTypeRepository.getCoefViewType().id },
        )
    }
    /**
     * userId is passed as a function, so every call reads the current session.
     */
    val relatedGamesUseCase by lazy { GetRelatedGamesUseCase(relatedGamesRepository, ::userId, component.projectId.toLong()) }
    val lastMatchesRepository by lazy {
        CyberCommonLastMatchesStatisticRepositoryImpl(
            backend,
            object : CyberCommonLastMatchesStatisticRepositoryImpl.AppSettings {
                override fun getProjectId() = component.projectId

                override fun getLanguageId() = component.appSettingsProvider.getLanguage()
            },
        )
    }
    val typefaceRepository by lazy {
        // Font downloads go through the backend's font interceptor.
        val client = OkHttpClient.Builder().addInterceptor(backend.fontHost).build()
        // Fonts are cached under the app cache directory, which the system may clear.
        TypefaceRepository(TypefaceLoaderRemoteDataSource(client), File(component.application.cacheDir, "cyber_fonts"))
    }
    val imagePreloadDataSource by lazy {
        val loader = ImageLoader.Builder(component.application).components { add(backend.imageHost) }.build()
        CyberImagePreloadDataSource(component.application, loader) { preloadWithGlide }
    }
    val lolStatisticScenario by lazy {
        FetchLolStatisticScenario(
            { gameId, subGameId -> flow { emit(api.lolGameDetails(gameId, subGameId)) } },
            { statisticId, feedKind ->
                flow {
                    // Polls LoL live data every LIVE_UPDATE_MS until the collector is cancelled.
                    while (true) {
                        emit(api.lolLiveData(statisticId, feedKind))
                        delay(LIVE_UPDATE_MS)
                    }
                }
            },
            { lolLiveData.value = it },
        )
    }

    private companion object {
        const val LIVE_UPDATE_MS = 10_000L
    }
}
