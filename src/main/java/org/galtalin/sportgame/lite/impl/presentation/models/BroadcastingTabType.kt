/*
 * Names the two broadcast tabs the screen can show: video and zone.
 */
package org.galtalin.sportgame.lite.impl.presentation.models

enum class BroadcastingTabType { VIDEO, ZONE }
