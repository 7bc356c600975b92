/*
 * Reads the search config, page size, show type, feed config and remote flag, then writes them all
 * into state in a single update, so observers see them change together.
 */
package org.galtalin.search.impl.presentation.sport

import kotlinx.coroutines.flow.update
import org.galtalin.search.impl.presentation.global_search_container.models.SearchShowType

internal suspend fun SportSearchViewModel.loadConfig() {
    val searchConfig = currentConfig()
    val pageSize = settingsRepository().pageSize
    // The cast throws if _showType holds anything other than a SearchShowType.
    val showType = _showType.value as SearchShowType
    val feedConfig = feedConfigUseCase()
    val isRemoteEnabled = remoteConfigUseCase.isEnabled()
    stateHolder.b.update {
        it.copy(
            showType = showType,
            pageSize = pageSize,
            isRemoteEnabled = isRemoteEnabled,
            isLiveEnabled = searchConfig.isLiveEnabled,
            isLineEnabled = searchConfig.isLineEnabled,
            feedConfig = feedConfig
        )
    }
}
