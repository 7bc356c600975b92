/*
 * Switches the broadcast content between video and zone whenever the selected segment changes.
 * Each branch removes the other type's fragment by tag, cancels the running content job and
 * launches a new lifecycle-bound collection of the matching view model state. The new job is
 * stored in the delegate's contentJob, so later switches or an empty segment list can cancel it.
 */
package org.galtalin.cyber.game.core.presentation.video

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.galtalin.ui_core.utils.lifecycleOwnerOf

internal class SelectedSegmentStateHandler(
    private val delegate: CyberBroadcastFragmentDelegate,
    private val fragment: Fragment,
    private val broadcastViewModel: CyberBroadcastViewModel,
    private val videoPlaceholderView: VideoPlaceholderView,
    private val fragmentContainer: FrameLayout
) {
    suspend operator fun invoke(type: CyberBroadcastType) {
        with(delegate) {
            val fm = fragment.childFragmentManager
            // Both branches run inside the coroutine collecting selectedSegmentState, so each
            // distinct emitted type triggers one switch.
            when (type) {
                CyberBroadcastType.Video -> {
                    removeFragmentByTag(fm, "zone_fragment_tag")
                    // Cancelling before reassigning stops the old collector before its replacement
                    // starts, so a video and a zone collector do not both drive the same
                    // container.
                    contentJob?.cancel()

                    val lifecycleOwner = fragment.lifecycleOwnerOf()
                    contentJob = lifecycleOwner.lifecycleScope.launch {
                        // Each video state is handed to observeVideoState only while the
                        // fragment's lifecycle is at least STARTED.
                        broadcastViewModel.videoState.flowWithLifecycle(
                            lifecycleOwner.lifecycle,
                            minActiveState = Lifecycle.State.STARTED
                        ).collect { state ->
                            observeVideoState(
                                fragment = fragment,
                                videoPlaceholderView = videoPlaceholderView,
                                cyberBroadcastViewModel = broadcastViewModel,
                                fragmentContainer = fragmentContainer,
                                delegate = delegate,
                                state = state
                            )
                        }
                    }
                }

                CyberBroadcastType.Zone -> {
                    removeFragmentByTag(fm, "video_fragment_tag")
                    // Same ordering as the video branch: the previous collector is stopped before
                    // the zone one replaces it in contentJob.
                    contentJob?.cancel()

                    val lifecycleOwner = fragment.lifecycleOwnerOf()
                    contentJob = lifecycleOwner.lifecycleScope.launch {
                        broadcastViewModel.zoneState.flowWithLifecycle(
                            lifecycleOwner.lifecycle,
                            minActiveState = Lifecycle.State.STARTED
                        ).collect { state ->
                            observeZoneState(
                                fragment = fragment,
                                videoPlaceholderView = videoPlaceholderView,
                                cyberBroadcastViewModel = broadcastViewModel,
                                fragmentContainer = fragmentContainer,
                                delegate = delegate,
                                state = state
                            )
                        }
                    }
                }
            }
        }
    }
}
