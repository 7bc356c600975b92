package org.galtalin.themeswitch.impl.data

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.WorkManager
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import org.galtalin.onexcore.themes.Theme

class ThemeSwitchDataSource(
    private val context: Context,
    private val themeStorage: ThemeStorage
) {
    /**
     * Suspends until the caller is cancelled, because a LiveData-backed flow never completes on
     * its own. coroutineScope ties the collection to this call.
     */
    private suspend fun observeWork(id: UUID) {
        coroutineScope {
            WorkManager.getInstance(context)
                .getWorkInfoByIdLiveData(id)
                .asFlow()
                .collect(ThemeSwitchCollector(this@ThemeSwitchDataSource))
        }
    }

    private suspend fun updateThemeSwitchStream(oldTheme: Theme) {
        coroutineScope {
            themeStorage.updateTheme(oldTheme)
        }
    }
}
