/*
 * Buffers log events per screen and drains them through one background job that sends a single
 * screen's batch per run. Each call adds its event to logsByScreen, then starts the job only if
 * none is active, so logsByScreen and logJob are the state shared between calls and the job.
 */
package org.galtalin.fatmananalytics.impl.logger

import logevents.FatmanLogEvent
import org.galtalin.ui_core.utils.launchDebounce

internal suspend fun FatmanLoggerImpl.collectLogEvent(eventInfo: Pair<String, FatmanLogEvent>) {
    with(eventInfo) {
        // Appends the event to that screen's collection; orEmpty lets the first event for a screen
        // start a new one.
        logsByScreen[first] = logsByScreen[first].orEmpty() + second

        // An active job will pick this event up later, so only one draining job runs at a time.
        if (logJob?.isActive == true) return

        // Sends the collected logs one screen at a time until nothing is left, then stops itself.
        logJob =
            scope.launchDebounce(
                FatmanLoggerImpl::class.java.simpleName,
                3L,
                3L,
                errorHandler = { throwable -> throwable.printStackTrace() },
                debounce = {
                    when {
                        // Clearing logJob lets the next call start a fresh job.
                        logsByScreen.isEmpty() -> {
                            logJob?.cancel()
                            logJob = null
                        }

                        logsByScreen.isNotEmpty() -> {
                            // The entry is removed before sending, so events arriving later for
                            // the same screen form a new batch.
                            logsByScreen.keys.firstOrNull()?.let { screen ->
                                logsByScreen[screen]?.let { events ->
                                    logsByScreen.remove(screen)
                                    // Time is 0 when clock settings are off, and session falls
                                    // back to 1 if none is stored.
                                    logProvider.repository.send(
                                        screen = screen,
                                        time = if (clockSettings.isEnabled()) clock.now() else 0L,
                                        isForBackground = checkEventsAllowed(),
                                        screenWidth = androidDependencies.contextHolder.context.resources.displayMetrics.widthPixels,
                                        screenHeight = androidDependencies.contextHolder.context.resources.displayMetrics.heightPixels,
                                        session = sessionUseCase.repository.dataSource.preferenceStore.get()
                                            .getLong("CURRENT_APP_SESSION_NUMBER", 1),
                                        logItems = events
                                    )
                                }
                            }
                        }
                    }
                }
            )
    }
}
