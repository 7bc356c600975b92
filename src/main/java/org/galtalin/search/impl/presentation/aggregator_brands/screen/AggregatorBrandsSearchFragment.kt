package org.galtalin.search.impl.presentation.aggregator_brands.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.search.impl.data.SportSearchApi

sealed interface AggregatorBrandsSearchViewAction {
    object NewPageRequest : AggregatorBrandsSearchViewAction
}

/** The casino providers whose name has the query, a page more on each request. */
class AggregatorBrandsSearchViewModel(private val api: SportSearchApi, query: Flow<String>) : ViewModel() {
    val brands = MutableStateFlow<List<String>>(emptyList())
    private var query = ""
    private var loading: Job? = null
    private var endReached = false

    init {
        viewModelScope.launch {
            query.collect {
                this@AggregatorBrandsSearchViewModel.query = it.trim()
                loading?.cancel()
                brands.value = emptyList()
                endReached = false
                loadPage()
            }
        }
    }

    fun onAction(action: AggregatorBrandsSearchViewAction) {
        if (action == AggregatorBrandsSearchViewAction.NewPageRequest && loading?.isActive != true && !endReached) loadPage()
    }

    private fun loadPage() {
        loading = viewModelScope.launch {
            runCatching { api.searchBrands(query, brands.value.size / PAGE_SIZE, PAGE_SIZE) }.onSuccess {
                brands.value += it
                endReached = it.size < PAGE_SIZE
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 6
    }
}

class AggregatorBrandsSearchFragment : Fragment() {
    val viewModel: AggregatorBrandsSearchViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                AggregatorBrandsSearchViewModel(component.searchBackend, component.searchQueryUseCase.repository.dataSource.query)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val brands by viewModel.brands.collectAsState()
                val gridState = rememberLazyGridState()
                LaunchedEffect(gridState) { observeLazyGridAtEnd(gridState, viewModel::onAction) }
                LazyVerticalGrid(GridCells.Fixed(2), state = gridState) {
                    items(brands) { Text(it, Modifier.height(100.dp)) }
                }
            }
        }
}
