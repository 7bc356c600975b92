/*
 * Opens the statistic-block settings and runs that screen. StatisticRouter navigates to a Screen
 * that puts the params into fragment arguments, and the fragment shows one checkbox per block id,
 * ticked while the block is shown. Unticking adds the id to the hidden set and ticking removes it.
 * The set is written to the shared repository when the fragment is destroyed, which also emits on
 * the repository's results.
 */
package org.galtalin.cyber.cyberstatistic.impl.presentation.blocks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import navigation.Router
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.cyber.cyberstatistic.impl.presentation.CyberStatisticBlock
import org.galtalin.cyber.section.api.statisticblocks.StatisticBlocksParams

private const val PARAMS = "params"

class StatisticRouter(private val router: Router) {
    fun openStatisticBlocks(params: StatisticBlocksParams) = router.navigateTo(StatisticBlocksScreen(params))
}

class StatisticBlocksScreen(private val params: StatisticBlocksParams) : Screen {
    /**
     * The params travel as a Serializable, read back by the params getter.
     */
    override fun createFragment() = StatisticBlocksFragment().also { it.arguments = bundleOf(PARAMS to params) }
}

/** The statistic-block settings: a switch a block; leaving the screen saves the hidden ones. */
class StatisticBlocksFragment : Fragment() {
    val params: StatisticBlocksParams? get() = arguments?.getSerializable(PARAMS) as StatisticBlocksParams?
    private val repository get() = requireContext().appComponent.cyberGameModule.statisticBlocks
    private val hidden = mutableSetOf<Long>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without params the screen returns an empty view and pops itself off the back stack.
        val params = params ?: return View(requireContext()).also { parentFragmentManager.popBackStack() }
        // Seeds from the repository on first creation, or whenever the set is empty, so edits held
        // by this instance survive a view recreation.
        if (savedInstanceState == null || hidden.isEmpty()) hidden += repository.hiddenBlocks(params.settingsId)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            (params.blockIds + params.extraIds).forEach { id ->
                addView(CheckBox(context).apply {
                    // Uses the block's title, or the raw id when no CyberStatisticBlock has that
                    // id.
                    text = CyberStatisticBlock.entries.firstOrNull { it.id == id }?.title ?: id.toString()
                    isChecked = id !in hidden
                    // Checked means shown, so the set holds the unchecked ids.
                    setOnCheckedChangeListener { _, checked -> if (checked) hidden -= id else hidden += id }
                })
            }
        }
    }

    override fun onDestroy() {
        // toSet stores a copy, so later edits to hidden don't reach the repository.
        params?.let { repository.save(it.settingsId, hidden.toSet()) }
        super.onDestroy()
    }
}
