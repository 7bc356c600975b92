/*
 * Exposes TeamModel's name property reference as a reusable getter function.
 */
package org.galtalin.sportgame.advanced.impl.presentation.components.card_template.common.middle.multi_team

import team.TeamModel

internal val cardMiddleMultiTeamName = TeamModel::name
