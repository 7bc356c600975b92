package org.galtalin.themeswitch.impl.data

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector
import org.galtalin.onexcore.themes.Theme

/** Applies the theme once the scheduled switch work has run. */
class ThemeSwitchCollector(private val dataSource: ThemeSwitchDataSource) : FlowCollector<WorkInfo?> {
    override suspend fun emit(value: WorkInfo?) {
        if (value?.state == WorkInfo.State.SUCCEEDED) {
            dataSource.updateThemeSwitchStream(Theme.fromOrdinal(value.outputData.getInt(ThemeSwitchWorker.THEME, 0)))
        }
    }
}
