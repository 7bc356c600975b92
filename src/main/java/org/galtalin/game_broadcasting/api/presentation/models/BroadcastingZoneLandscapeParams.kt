/*
 * Holds what the landscape broadcast screen needs; Serializable, so it can be stored in a Bundle.
 */
package org.galtalin.game_broadcasting.api.presentation.models

import java.io.Serializable

data class BroadcastingZoneLandscapeParams(
    val frontUrl: String,
    val quality: String,
    val backUrl: String,
    val sportImageUrl: String,
    val fromWindow: Boolean,
) : Serializable
