/*
 * Turns a tapped transfer into a player transfer model and emits it as a transfer event. Each
 * side's action is resolved against the current team id. Each side's team name, logo, image,
 * position and id fill that side's old or new fields.
 */
package org.galtalin.cyber.section.impl.teamdetails.team_details.presentation

import transfermappers.TransferActionResolver
import transfermodels.TransferUiModel
import org.galtalin.cyber.section.impl.transferplayer.presentation.uimodel.PlayerTransferModel

suspend fun TeamDetailsTeamViewModel.onTransferClick(transferUiModel: TransferUiModel) {
    val currentTeamId = params.teamId()
    // Both sides are resolved against the same team id, which is also passed on as currentTeamId.
    val fromAction = TransferActionResolver.resolve(transferUiModel.fromSide, currentTeamId)
    val toAction = TransferActionResolver.resolve(transferUiModel.toSide, currentTeamId)

    val transition = PlayerTransferModel(
        name = transferUiModel.name,
        surname = transferUiModel.surname,
        photo = transferUiModel.photo,
        oldTeam = transferUiModel.fromSide.teamName,
        oldIconTeam = transferUiModel.fromSide.teamLogo,
        oldTeamPhoto = transferUiModel.fromSide.teamImage,
        oldTeamAction = fromAction,
        transitionPosition = transferUiModel.fromSide.position,
        oldTeamId = transferUiModel.fromSide.teamId,
        newTeam = transferUiModel.toSide.teamName,
        newIconTeam = transferUiModel.toSide.teamLogo,
        newTeamPhoto = transferUiModel.toSide.teamImage,
        newTeamAction = toAction,
        newPosition = transferUiModel.toSide.position,
        newTeamId = transferUiModel.toSide.teamId,
        currentTeamId = currentTeamId
    )
    // emit is a suspending call, so this handler must run inside a coroutine.
    transferEvents.emit(transition)
}
