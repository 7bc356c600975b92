/*
 * Reacts to each connectivity value by storing the online flag and, when online, requesting a data
 * load tagged INTERNET_OK.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.update
import org.galtalin.feed.popular.presentation.compose.models.RequestType

internal class TabPopularSportViewModelSubscribeConnectionState1(
    private val viewModel: TabPopularSportViewModel
) {
    suspend fun invoke(value: Boolean) {
        viewModel.stateHolder.b.update { it.copy(isOnline = value) }
        // Going offline only updates the flag.
        if (value) {
            viewModel.loadData(RequestType.INTERNET_OK)
        }
    }
}
