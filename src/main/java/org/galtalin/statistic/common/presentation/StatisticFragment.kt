/*
 * Gives statistic screens a Fragment base whose view is a ComposeView showing the subclass's
 * Content. It also provides the argument keys and a padded, scrolling column.
 */
package org.galtalin.statistic.common.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import org.galtalin.client1.appComponent
import androidx.fragment.app.Fragment

/** A statistic screen whose view is its [Content], opened with [args]. */
abstract class StatisticFragment : Fragment() {
    /**
     * requireArguments throws if the fragment was created without arguments.
     */
    val args: Bundle get() = requireArguments()
    /**
     * requireContext throws before attach or after detach, so read this only while the fragment is
     * attached.
     */
    val component get() = requireContext().appComponent

    @Composable
    abstract fun Content()

    /**
     * A new ComposeView is built on every onCreateView, so Content is composed again each time the
     * view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { this@StatisticFragment.Content() } }

    companion object {
        const val GAME_ID = "gameId"
        const val SPORT_ID = "sportId"
        const val ID = "id"
    }
}

/**
 * verticalScroll comes before padding in the chain, so the 16 dp padding scrolls along with the
 * content.
 */
@Composable
fun StatisticColumn(content: @Composable ColumnScope.() -> Unit) = Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), content = content)
