/*
 * Runs the host-resolution step of the domain command. It tags config params with language, app
 * GUID and primary ABI, then loads the host, stores it in HostHolder and clears the games cache.
 * It logs the locale and the host, and records a one-time first-entry event. Finally it runs
 * follow-up initialization, stores the host in AppConfig, marks the command completed and notifies
 * the listener.
 */
package org.galtalin.app_start.impl.presentation.command.resolve

import android.os.Build
import appconfig.AppConfig
import host.HostHolder
import org.galtalin.app_start.impl.presentation.AppStartFragment
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.ui_core.utils.UiUtilsHolder
import params.AppConfigParams
import prefs.EventQueueUtils

internal suspend fun ResolveDomainCommand.resolveHost() {
    val analyticsTracker = tracker
    val appSettingsProvider = analyticsTracker.appSettingsProvider
    val params = AppConfigParams.getInstance()
    params.setCustomKey("Language", appSettingsProvider.getLanguage())
    params.setCustomKey("appGUID", appSettingsProvider.getAppGuid())
    // An empty string is used when the device reports no supported ABI.
    params.setCustomKey("ABI", Build.SUPPORTED_ABIS.firstOrNull() ?: "")

    UiUtilsHolder.log("resolveHost")
    val host = domainResolver.loadHost()
    UiUtilsHolder.log("resolveHost CHECK CACHE")

    // Запоминаем хост и очищаем in-memory кэш
    HostHolder.host = host
    gamesListFactory.dataSource.cache.clear()

    val locale = localeProvider.getLocale()
    val sysLogRepository = analyticsUseCase.repository
    sysLogRepository.log(
        type = "locale",
        data = locale,
        tag = "LocalizationManager"
    )
    sysLogRepository.log(
        type = "resolve",
        data = host.replaceFirst("https://".toRegex(), ""),
        tag = "HostResolver"
    )
    // Первый вход: сбрасываем флаг и логируем открытие экрана
    if (!flagProvider.isEnabled()) {
        val appStartRepository = repositoryHolder.repository
        // The flag defaults to true when absent and is then written false, so the event is logged
        // on the first entry only.
        val isFirstEntry = EventQueueUtils.readBoolean(appStartRepository.dataSource.preferences, "IS_FIRST_ENTRY", true)
        if (isFirstEntry) {
            appStartRepository.dataSource.preferences.putBoolean("IS_FIRST_ENTRY", false)
            fatmanLoggerHolder.logger.log(
                AppStartFragment::class.java.simpleName,
                10560L,
                emptyList()
            )
        }
    }

    // At this point only HostHolder holds the new host; AppConfig receives it on the next line.
    initializeAfterResolve()

    AppConfig.getInstance().host = host

    // State becomes COMPLETED before the optional listener fires.
    state.setState(CommandState.COMPLETED)
    completionListener?.invoke()
}
