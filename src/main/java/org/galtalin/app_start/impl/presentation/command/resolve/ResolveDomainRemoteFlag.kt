/*
 * Passes onResult whether remote config enables photo preloading, plus the tracker's app ID. A
 * config failure counts as disabled.
 */
package org.galtalin.app_start.impl.presentation.command.resolve

internal suspend fun ResolveDomainCommand.notifyRemoteFlag() {
    val cb = onResult ?: return
    val isPreloadingEnabled = try {
        remoteConfigUseCase.getConfig().photoPreloading.enabled
    } catch (e: Throwable) {
        errorHandler.onError()
        false
    }
    val appId = tracker.getAppId()
    cb(isPreloadingEnabled, appId)
}
