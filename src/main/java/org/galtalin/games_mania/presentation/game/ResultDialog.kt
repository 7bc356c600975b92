/*
 * The two result dialog states, one of them with an image; the fragment reads only their message.
 */
package org.galtalin.games_mania.presentation.game

data class ResultDialog(
    val message: String,
    val numberOfCoeff: Int,
    val isWin: Boolean,
    val isSaveBalance: Boolean,
    val winSum: Double,
) : GamesManiaGameViewModel.DialogState

data class ResultDialogWithImage(
    val message: String,
    val imageUrl: String,
    val imageHash: String,
    val numberOfCoeff: Int,
    val isWin: Boolean,
    val isSaveBalance: Boolean,
    val winSum: Double,
) : GamesManiaGameViewModel.DialogState
