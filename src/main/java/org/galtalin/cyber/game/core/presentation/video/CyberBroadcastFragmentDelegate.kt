/*
 * Keeps the broadcast block's jobs, selected type and segment listener, and puts the video or zone
 * child fragment into a container. Both observe methods first set placeholder and container
 * visibility from their state, then add a tagged fragment through the child fragment manager. A
 * fragment is added only when none carries that tag, so repeated state emissions do not stack
 * copies.
 */
package org.galtalin.cyber.game.core.presentation.video

import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Job
import org.galtalin.game_broadcasting.impl.presentation.video.part_screen.GameVideoScreen
import org.galtalin.game_broadcasting.impl.presentation.zone.part_screen.GameZoneScreen

/** What the game screen's broadcast block keeps between segment lists: jobs, choice and listener. */
class CyberBroadcastFragmentDelegate {
    var selectedSegmentJob: Job? = null
    var contentJob: Job? = null
    var selectedType: CyberBroadcastType? = null
    var segmentListener: ((Int) -> Unit)? = null

    /**
     * Does nothing when no fragment has the tag.
     */
    fun removeFragmentByTag(fragmentManager: FragmentManager, tag: String) {
        fragmentManager.findFragmentByTag(tag)?.let { fragmentManager.beginTransaction().remove(it).commit() }
    }

    fun observeVideoState(
        fragment: Fragment,
        videoPlaceholderView: VideoPlaceholderView,
        cyberBroadcastViewModel: CyberBroadcastViewModel,
        fragmentContainer: FrameLayout,
        delegate: CyberBroadcastFragmentDelegate,
        state: CyberBroadcastViewModel.VideoState,
    ) {
        videoPlaceholderView.onPlay = PlaceholderPlayClick(cyberBroadcastViewModel)
        videoPlaceholderView.isVisible = state.showPlaceholder
        // The container is visible exactly when the placeholder is hidden.
        fragmentContainer.isVisible = !state.showPlaceholder
        // The video fragment is created only once showPlaceholder is false, which the view model
        // sets after the first play tap.
        if (!state.showPlaceholder) show(fragment, fragmentContainer, "video_fragment_tag") { GameVideoScreen(state.gameId).createFragment() }
    }

    fun observeZoneState(
        fragment: Fragment,
        videoPlaceholderView: VideoPlaceholderView,
        cyberBroadcastViewModel: CyberBroadcastViewModel,
        fragmentContainer: FrameLayout,
        delegate: CyberBroadcastFragmentDelegate,
        state: CyberBroadcastViewModel.ZoneState,
    ) {
        // Zone needs no play tap, so it shows at once.
        videoPlaceholderView.isVisible = false
        fragmentContainer.isVisible = true
        show(fragment, fragmentContainer, "zone_fragment_tag") { GameZoneScreen(state.gameId).createFragment() }
    }

    private fun show(fragment: Fragment, container: FrameLayout, tag: String, create: () -> Fragment) {
        val fragmentManager = fragment.childFragmentManager
        // The factory runs only when the tag is free, so a fragment already added is kept.
        if (fragmentManager.findFragmentByTag(tag) == null) fragmentManager.beginTransaction().add(container.id, create(), tag).commit()
    }
}
