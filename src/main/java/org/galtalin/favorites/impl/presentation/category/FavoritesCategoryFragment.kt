/*
 * Shows one favourite category, either the user's teams or the championships.
 * FavoritesCategoryScreen puts the teams flag into the fragment's arguments. The fragment reads
 * the flag back to build its FavoritesCategoryViewModel from the app component, then hosts a
 * Compose tree. That tree collects the view model's ui state and sends each search keystroke and
 * game click back to the view model.
 */
package org.galtalin.favorites.impl.presentation.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import gamemappers.FavoriteGameUiItem
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.favorites.impl.presentation.adapters.models.FavoriteGroupHeaderUiItem

/**
 * The "teams" key written here must match the key that the fragment's view model factory reads.
 */
data class FavoritesCategoryScreen(val teams: Boolean) : Screen {
    override fun createFragment() = FavoritesCategoryFragment().apply { arguments = bundleOf("teams" to teams) }
}

class FavoritesCategoryFragment : Fragment() {
    /**
     * The initializer runs only when no view model exists yet in this fragment's store.
     * requireArguments throws if the fragment was created without arguments, so create the
     * fragment through FavoritesCategoryScreen.
     */
    val viewModel: FavoritesCategoryViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.favoritesModule.categoryViewModel(requireArguments().getBoolean("teams")) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent { FavoritesCategoryContent(viewModel) }
    }
}

/**
 * The query text lives only in this composition through remember. It is not read back from the
 * view model.
 */
@Composable
private fun FavoritesCategoryContent(viewModel: FavoritesCategoryViewModel) {
    // Shows LoadingUiState until uiState emits its first value.
    val state by viewModel.uiState.collectAsState(LoadingUiState)
    var query by remember { mutableStateOf("") }
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        // Each keystroke updates the local field and starts a new search in the view model.
        TextField(query, { query = it; viewModel.onSearchTextChanged(it) }, label = { Text("Search") })
        // Copying the state into the local val current lets the branches smart-cast it, which a
        // delegated property does not allow.
        when (val current = state) {
            // An ErrorUiState shows its string id as text. A ContentUiState draws every item in
            // order. Live and line headers read as "title (count)". Each game is a button that
            // passes its game to onGameClick. Items of any other type draw nothing.
            LoadingUiState -> Text("Loading…")
            is ErrorUiState -> Text(stringResource(current.emptyState))
            is ContentUiState -> current.list.forEach { item ->
                when (item) {
                    is FavoriteGroupHeaderUiItem.LiveCategory -> Text("${item.title} (${item.count})")
                    is FavoriteGroupHeaderUiItem.LineCategory -> Text("${item.title} (${item.count})")
                    is FavoriteGameUiItem -> TextButton({ viewModel.onGameClick(item.game) }) { Text("${item.title}\n${item.subtitle}") }
                }
            }
        }
    }
}
