package org.galtalin.statistic.player.impl.player.career.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.statistic.player.impl.player.career.data.ApiProvider
import org.galtalin.statistic.player.impl.player.career.data.CareerCache
import org.galtalin.statistic.player.impl.player.career.data.PlayerCareerRepositoryImpl
import resources.R

class PlayerCareerFragment : Fragment() {
    val viewModel: PlayerCareerViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val cache = CareerCache()
                val repository = PlayerCareerRepositoryImpl(component.appSettingsProvider, ApiProvider { component.statisticModule.api }, cache)
                PlayerCareerViewModel(requireArguments().getString(PLAYER_ID).orEmpty(), repository, cache)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { PlayerCareerContent(viewModel) } }

    companion object {
        const val PLAYER_ID = "playerId"
    }
}

@Composable
private fun PlayerCareerContent(viewModel: PlayerCareerViewModel) {
    val career by viewModel.career.collectAsState()
    val isError by viewModel.isError.collectAsState()
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        if (isError) Text(stringResource(R.string.statistic_error))
        val models = career ?: return@Column
        Text(viewModel.careerCache.titles.joinToString { "${it.title} ×${it.count}" })
        Text(viewModel.careerCache.tags.joinToString { it.title })
        models.forEach { model ->
            Text(model.title)
            Text(model.section.labels.joinToString(" | "))
            model.section.blocks.flatMap { it.items }.forEach { Text("${it.title}: ${it.subtitle} (${it.type})") }
            model.section.medalGroups.flatten().forEach { group -> Text(group.medals.joinToString { "${it.title} ×${it.count}" }) }
        }
    }
}

class PlayerCareerScreen(private val playerId: String) : Screen {
    override fun createFragment() = PlayerCareerFragment().apply { arguments = bundleOf(PlayerCareerFragment.PLAYER_ID to playerId) }
}
