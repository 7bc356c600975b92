/*
 * Broadcast kinds, each with the string resource of its title.
 */
package org.galtalin.cyber.game.core.presentation.video

import resources.R

enum class CyberBroadcastType(val title: Int) {
    Video(R.string.cyber_broadcast_video),
    Zone(R.string.cyber_broadcast_zone),
}
