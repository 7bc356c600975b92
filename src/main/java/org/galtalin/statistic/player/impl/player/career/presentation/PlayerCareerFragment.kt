/*
 * Shows a player's career as plain text for the player id in the fragment arguments. The view
 * model factory builds one CareerCache, a repository and the view model, with the cache shared by
 * the last two. Titles and tags are read from that cache rather than from a flow, so they appear
 * only once the career flow holds a value and the screen recomposes. PlayerCareerScreen creates
 * the fragment with the player id under StatisticFragment.ID.
 */
package org.galtalin.statistic.player.impl.player.career.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.player.impl.player.career.data.CareerCache
import org.galtalin.statistic.player.impl.player.career.data.PlayerCareerRepositoryImpl
import resources.R

class PlayerCareerFragment : StatisticFragment() {
    val viewModel: PlayerCareerViewModel by viewModels {
        viewModelFactory {
            initializer {
                // This one instance goes to both the repository and the view model, so both hold
                // the same lists.
                val cache = CareerCache()
                val repository = PlayerCareerRepositoryImpl(component.appSettingsProvider, { component.statisticModule.api }, cache)
                // A missing id becomes an empty string, not null.
                PlayerCareerViewModel(args.getString(ID).orEmpty(), repository, cache)
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val career by viewModel.career.collectAsState()
        val isError by viewModel.isError.collectAsState()
        if (isError) Text(stringResource(R.string.statistic_error))
        // Nothing below is drawn until the career list is loaded, but the error text above can
        // still show.
        val models = career ?: return@StatisticColumn
        // Titles join with commas; a title with count 3 prints as its title followed by ×3.
        Text(viewModel.careerCache.titles.joinToString { "${it.title} ×${it.count}" })
        Text(viewModel.careerCache.tags.joinToString { it.title })
        models.forEach { model ->
            Text(model.title)
            // Labels print on one line, separated by bars.
            Text(model.section.labels.joinToString(" | "))
            // The rows of all blocks are flattened into one sequence, and each row prints as
            // title, subtitle and type.
            model.section.blocks.flatMap { it.items }.forEach { Text("${it.title}: ${it.subtitle} (${it.type})") }
            // medalGroups is flattened one level, and each resulting group prints its medals on
            // one line as title ×count.
            model.section.medalGroups.flatten().forEach { group -> Text(group.medals.joinToString { "${it.title} ×${it.count}" }) }
        }
    }
}

class PlayerCareerScreen(private val playerId: String) : Screen {
    override fun createFragment() = PlayerCareerFragment().apply { arguments = bundleOf(StatisticFragment.ID to playerId) }
}
