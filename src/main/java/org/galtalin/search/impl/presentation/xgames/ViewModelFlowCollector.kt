package org.galtalin.search.impl.presentation.xgames

import kotlinx.coroutines.flow.FlowCollector
import searchmodel.GamesContent

class ViewModelFlowCollector(private val viewModel: XGamesSearchViewModel, private val index: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (index) {
            0 -> viewModel.onFavoritesLoaded(value as GamesContent)
            1 -> viewModel.onQueryChanged(value as String)
            2 -> viewModel.onConnectionChanged(value as Boolean)
        }
    }
}
