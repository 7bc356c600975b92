/*
 * Shows every info section as a tappable item and opens that section's rules screen on tap. The
 * layout follows the remote menu style: a two-column grid for the grid styles, otherwise a
 * vertical list. InfoAdapter gets the same flag so that it picks the matching item layout.
 */
package org.galtalin.info.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.info.api.models.InfoTypeModel
import org.galtalin.info.impl.presentation.adapter.InfoAdapter
import org.galtalin.info.impl.presentation.adapter.titleRes
import org.galtalin.remoteconfig.domain.models.MenuStyle
import org.galtalin.rules.api.presentation.models.RuleData
import resources.R

/** The info sections; a grid where the menu is a grid, else a list. Each opens its rules. */
class InfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = requireContext().appComponent
        val style = component.remoteConfigUseCase().menuSettings.menuStyle
        // Only these two menu styles count as grid; any other style gives the list.
        val grid = style == MenuStyle.TABBED_GRID || style == MenuStyle.TITLED_GRID
        return RecyclerView(requireContext()).apply {
            // A fixed id lets the framework save and restore the list's scroll state.
            id = R.id.info_list
            layoutManager = if (grid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
            // Entries come in declaration order; a tap on INFO_DEFAULT with projectId 5 opens the
            // rules for "rules_5" with that section's title.
            adapter = InfoAdapter(InfoTypeModel.entries, grid) { type ->
                component.router.navigateTo(
                    component.rulesNavigator.getRulesScreen(RuleData(type.getRulesName(component.projectId)), type.titleRes()),
                )
            }
        }
    }
}

object InfoScreen : Screen {
    override fun createFragment() = InfoFragment()
}
