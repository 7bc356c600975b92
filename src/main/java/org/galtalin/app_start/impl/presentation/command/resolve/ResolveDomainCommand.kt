/*
 * Start-up step whose execute runs resolveHost and then notifyRemoteFlag, in that order, in the
 * caller's coroutine. It bundles the resolver, games-list cache, locale, analytics, flag,
 * repository, logger, remote config and error hooks that those steps use, most of them as
 * single-method interfaces. The view model sets onResult, and the Boolean it receives switches
 * photo preloading.
 */
package org.galtalin.app_start.impl.presentation.command.resolve

import fatmanlogger.AppStartFatmanLogger
import kotlinx.coroutines.CoroutineScope
import org.galtalin.analytics.data.repositories.AppStartRepositoryImpl
import org.galtalin.analytics.domain.trackers.AnalyticsTracker
import org.galtalin.analytics.domain.usecases.AnalyticsUseCaseImpl
import org.galtalin.app_start.impl.data.RemoteConfig
import org.galtalin.app_start.impl.presentation.command.BaseCommand

/** Resolves the backend host that every later call goes to. */
class ResolveDomainCommand(
    val tracker: AnalyticsTracker,
    val domainResolver: DomainResolver,
    val gamesListFactory: GamesListFactory,
    val localeProvider: LocaleProvider,
    val analyticsUseCase: AnalyticsUseCaseImpl,
    val flagProvider: FlagProvider,
    val repositoryHolder: RepositoryHolder,
    val fatmanLoggerHolder: AppStartFatmanLogger,
    val remoteConfigUseCase: RemoteConfigProvider,
    val errorHandler: ErrorHandler,
    private val afterResolve: suspend () -> Unit,
) : BaseCommand() {
    /**
     * Another name for commandState; both read the same holder.
     */
    val state get() = commandState
    var completionListener: (() -> Unit)? = null
    var onResult: ((Boolean, String) -> Unit)? = null

    override suspend fun execute(coroutineScope: CoroutineScope) {
        // A throw here skips notifyRemoteFlag and goes to the view model's failure handling.
        resolveHost()
        notifyRemoteFlag()
    }

    /**
     * Calls the function given at construction and returns when that call returns.
     */
    suspend fun initializeAfterResolve() = afterResolve()

    fun interface DomainResolver {
        suspend fun loadHost(): String
    }

    fun interface LocaleProvider {
        fun getLocale(): String
    }

    /** True when the first-entry event is not to be logged. */
    fun interface FlagProvider {
        fun isEnabled(): Boolean
    }

    fun interface RemoteConfigProvider {
        suspend fun getConfig(): RemoteConfig
    }

    fun interface ErrorHandler {
        fun onError()
    }

    class RepositoryHolder(val repository: AppStartRepositoryImpl)
}
