/*
 * Carries one player's move between two teams: for each side a name, icon, photo, action, position
 * and id, plus the current team id. It is Serializable so it can go in fragment arguments.
 */
package org.galtalin.cyber.section.impl.transferplayer.presentation.uimodel

import java.io.Serializable
import transfermodels.TransferAction

data class PlayerTransferModel(
    val name: String,
    val surname: String,
    val photo: String,
    val oldTeam: String,
    val oldIconTeam: String,
    val oldTeamPhoto: String,
    val oldTeamAction: TransferAction,
    val transitionPosition: String,
    val oldTeamId: Long,
    val newTeam: String,
    val newIconTeam: String,
    val newTeamPhoto: String,
    val newTeamAction: TransferAction,
    val newPosition: String,
    val newTeamId: Long,
    val currentTeamId: Long,
) : Serializable
