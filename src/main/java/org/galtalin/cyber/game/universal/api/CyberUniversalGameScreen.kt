package org.galtalin.cyber.game.universal.api

import androidx.core.os.bundleOf
import navigation.Screen
import org.galtalin.cyber.game.universal.impl.presentation.CyberUniversalGameFragment

/** The screen of a cyber universal (synthetic) game: its list and its discipline's field. */
class CyberUniversalGameScreen(private val gameId: Long, private val sportId: Long) : Screen {
    override fun createFragment() = CyberUniversalGameFragment().apply {
        arguments = bundleOf(CyberUniversalGameFragment.GAME_ID to gameId, CyberUniversalGameFragment.SPORT_ID to sportId)
    }
}
