/*
 * Acts as a flow body: it reads the language id from remote config, then re-emits every sport list
 * the use case produces for that language.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import sportlist.SportListItem

internal class TabPopularSportViewModelUpdateSportListItems2(
    private val viewModel: TabPopularSportViewModel
) {
    suspend fun invoke(collector: FlowCollector<List<SportListItem>>) {
        // The language is read once per collection, so a later config change takes effect only on
        // a new collection.
        val currentLang = viewModel.remoteConfigUseCase.getRemoteConfig().settings.langId
        collector.emitAll(viewModel.sportListUseCase.getSports(currentLang))
    }
}
