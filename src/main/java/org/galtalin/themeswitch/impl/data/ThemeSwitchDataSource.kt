/*
 * Schedules a one-time WorkManager job that runs ThemeSwitchWorker after a delay. It then suspends
 * on the main dispatcher, collecting that job's WorkInfo LiveData as a Flow. Each update goes to a
 * ThemeSwitchCollector that holds this data source. updateThemeSwitchStream passes a theme on to
 * ThemeStorage.
 */
package org.galtalin.themeswitch.impl.data

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import org.galtalin.onexcore.themes.Theme

class ThemeSwitchDataSource(
    private val context: Context,
    private val themeStorage: ThemeStorage
) {
    /** Switches the app to [theme] once [delay] has passed; watches the work until cancelled. */
    suspend fun scheduleThemeSwitch(theme: Theme, delay: Duration) {
        // The theme is sent as its enum ordinal, so the worker must map it back using the same
        // Theme order.
        val request = OneTimeWorkRequestBuilder<ThemeSwitchWorker>()
            .setInitialDelay(delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf(ThemeSwitchWorker.THEME to theme.ordinal))
            .build()
        // REPLACE uses one unique name, so a newer schedule cancels any switch that is still
        // pending.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        // LiveData-backed flows observe on the main thread. This call does not return until the
        // calling coroutine is cancelled, because the LiveData flow never completes.
        withContext(Dispatchers.Main) {
            observeWork(request.id)
        }
    }

    private suspend fun observeWork(id: UUID) {
        coroutineScope {
            WorkManager.getInstance(context)
                .getWorkInfoByIdLiveData(id)
                .asFlow()
                .collect(ThemeSwitchCollector(this@ThemeSwitchDataSource))
        }
    }

    internal suspend fun updateThemeSwitchStream(oldTheme: Theme) {
        coroutineScope {
            themeStorage.updateTheme(oldTheme)
        }
    }

    private companion object {
        const val WORK_NAME = "theme_switch"
    }
}
