/*
 * Holds a game's broadcast segments and the selected one, and derives the video and zone states
 * the fragment delegate draws. Segments are collected eagerly and read as an empty list until the
 * source emits. The selection starts at Video, and the video starts behind its placeholder.
 */
package org.galtalin.cyber.game.core.presentation.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The broadcasts of game [gameId] ([segments]: video, 2D/3D zone) and which one shows. */
class CyberBroadcastViewModel(private val gameId: Long, segments: Flow<List<CyberBroadcastType>>) : ViewModel() {
    data class VideoState(val gameId: Long, val showPlaceholder: Boolean)

    data class ZoneState(val gameId: Long)

    val segments = segments.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val selectedSegmentState = MutableStateFlow(CyberBroadcastType.Video)
    private val playRequested = MutableStateFlow(false)
    /**
     * The placeholder shows until the first play tap; nothing resets playRequested, so afterwards
     * it stays hidden.
     */
    val videoState: Flow<VideoState> = playRequested.map { VideoState(gameId, showPlaceholder = !it) }
    val zoneState: Flow<ZoneState> = flowOf(ZoneState(gameId))

    fun onPlaceholderPlayClick() {
        playRequested.value = true
    }

    fun onSegmentSelected(type: CyberBroadcastType) {
        selectedSegmentState.value = type
    }
}
