/*
 * Opens a placeholder fragment that shows the bonuses label followed by the game id, which it
 * takes from the toolbar game type.
 */
package screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import navigation.Screen
import org.galtalin.core.presentation.toolbar.ToolbarGameType
import resources.R

/** The bonuses a game offers the player. */
data class BonusesScreen(val type: ToolbarGameType) : Screen {
    /**
     * The id goes into the fragment's arguments under the key gameId, so a fragment recreated by
     * the system gets it back.
     */
    override fun createFragment(): Fragment = BonusesFragment().apply { arguments = bundleOf("gameId" to type.getGameId()) }
}

class BonusesFragment : Fragment() {
    /**
     * requireArguments throws if the fragment was created without arguments; the id is read with
     * getLong under the same key.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "${getString(R.string.bonuses)}: ${requireArguments().getLong("gameId")}" }
}
