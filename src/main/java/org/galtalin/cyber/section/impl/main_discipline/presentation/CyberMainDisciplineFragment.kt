/*
 * Hosts the cyber home screen in a fragment and turns its callbacks into router navigation. The
 * view model comes from the cyber section module through a factory that runs only on first
 * creation. Single events are collected for the view's lifetime. Sports open discipline details,
 * championships open their main screen, and the calendar link opens the calendar.
 */
package org.galtalin.cyber.section.impl.main_discipline.presentation

import android.os.Bundle
import android.view.*
import android.widget.Toast
import androidx.compose.ui.platform.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.cyber.section.impl.calendar.presentation.container.CyberCalendarScreen
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainScreen
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.discipline.presentation.details.screen.DisciplineDetailsScreen
import org.galtalin.cyber.section.impl.home.presentation.screen.CyberHomeScreen
import resources.R

object CyberMainDisciplineScreen : Screen {
    override fun createFragment() = CyberMainDisciplineFragment()
}

class CyberMainDisciplineFragment : Fragment() {
    val viewModel: CyberMainDisciplineViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.cyberSectionModule.mainDisciplineViewModel() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router = requireContext().appComponent.router
        // Bound to the view lifecycle, so collection stops when the view is destroyed, and the
        // next view starts a new collector. The event's content is ignored: every event shows the
        // same tips toast.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.singleEvents.flow.collect { Toast.makeText(requireContext(), R.string.cyber_tips, Toast.LENGTH_LONG).show() }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // A virtual championship passes its sport id to the championship screen, any other
                // its sub-sport id. Sports and championships both choose the Virtual or Real page
                // id from their virtual flag.
                CyberHomeScreen(
                    viewModel,
                    onSport = { router.navigateTo(DisciplineDetailsScreen(it.id, if (it.virtual) CyberGamesPage.Virtual.id else CyberGamesPage.Real.id)) },
                    onChamp = { router.navigateTo(CyberChampMainScreen(it.id, if (it.virtual) it.sportId else it.subSportId, if (it.virtual) CyberGamesPage.Virtual.id else CyberGamesPage.Real.id)) },
                    onCalendar = { router.navigateTo(CyberCalendarScreen) },
                )
            }
        }
    }
}
