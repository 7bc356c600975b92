/*
 * Shows one player transfer as plain text. PlayerTransferScreen stores the model under the "model"
 * argument key, and the fragment reads it back each time transfer is accessed.
 */
package org.galtalin.cyber.section.impl.transferplayer.presentation

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import navigation.Screen
import org.galtalin.cyber.section.impl.transferplayer.presentation.uimodel.PlayerTransferModel

data class PlayerTransferScreen(val model: PlayerTransferModel) : Screen {
    override fun createFragment() = PlayerTransferFragment().apply { arguments = bundleOf("model" to model) }
}

/** A player's transfer: the player, then the old team and position and the new ones. */
class PlayerTransferFragment : Fragment() {
    /**
     * A getter, so every access reads the model from the arguments again; the !! throws if the
     * fragment was made without a model.
     */
    val transfer get() = requireArguments().getSerializable("model", PlayerTransferModel::class.java)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = TextView(requireContext()).apply {
        text = transfer.run { "$name $surname\n$oldTeam ($transitionPosition) → $newTeam ($newPosition)" }
        // setPadding takes pixels, not dp.
        setPadding(48, 48, 48, 48)
    }
}
