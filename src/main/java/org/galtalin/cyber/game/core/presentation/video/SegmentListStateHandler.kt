/*
 * Syncs the delegate's selection, jobs and segmented control with a new list of broadcast
 * segments. Each call first makes sure one lifecycle-bound job feeds the view model's selected
 * segment into a SelectedSegmentStateHandler. It then shows or clears the content container,
 * settles the selected type, rebuilds the tabs and reports whether any segment exists. The jobs,
 * selected type and listener live on the delegate, so they persist across calls.
 */
package org.galtalin.cyber.game.core.presentation.video

import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.ui_core.utils.lifecycleOwnerOf
import org.galtalin.uikit.components.segmented_control.DsSegmentedGroup
import segments.SegmentItem
import org.galtalin.core.uikit.R

internal class SegmentListStateHandler(
    private val delegate: CyberBroadcastFragmentDelegate,
    private val fragment: Fragment,
    private val broadcastViewModel: CyberBroadcastViewModel,
    private val fragmentContainer: FrameLayout,
    private val videoPlaceholderView: VideoPlaceholderView,
    private val segmentedGroup: DsSegmentedGroup,
    private val cyberBroadcastStateCallback: (Boolean) -> Unit
) {
    suspend operator fun invoke(segmentList: List<CyberBroadcastType>) {
        with(delegate) {
            val selectedSegmentStateFlow =
                broadcastViewModel.selectedSegmentState

            // The selected segment is observed by a single job, restarted only once it is no longer active.
            if (selectedSegmentJob == null || selectedSegmentJob?.isActive != true) {
                val selectedSegmentHandler = SelectedSegmentStateHandler(
                    delegate,
                    fragment,
                    broadcastViewModel,
                    videoPlaceholderView,
                    fragmentContainer
                )
                // Collection runs only while the lifecycle is at least STARTED; it pauses when
                // stopped and resumes on restart, while the job itself stays alive.
                val lifecycleOwner = fragment.lifecycleOwnerOf()
                selectedSegmentJob = lifecycleOwner.lifecycleScope.launch {
                    selectedSegmentStateFlow.flowWithLifecycle(
                        lifecycle = lifecycleOwner.lifecycle,
                        minActiveState = Lifecycle.State.STARTED
                    ).collect { type ->
                        selectedSegmentHandler(type)
                    }
                }
            }

            val fm = fragment.childFragmentManager
            val isEmpty = segmentList.isEmpty()

            fragmentContainer.isVisible = !isEmpty

            // An empty list tears down both fragments and both jobs, so a later non-empty list
            // starts a fresh selected-segment collector.
            if (isEmpty) {
                removeFragmentByTag(fm, "video_fragment_tag")
                removeFragmentByTag(fm, "zone_fragment_tag")
                contentJob?.cancel()
                contentJob = null
                selectedSegmentJob?.cancel()
                selectedSegmentJob = null
            }

            if (segmentList.isNotEmpty()) {
                // Keeps the previous choice while it is still offered: with selectedType Zone, a
                // list of Video and Zone keeps Zone, while a list of only Video resets it to
                // Video.
                if (selectedType == null || selectedType !in segmentList) {
                    selectedType = segmentList.first()
                }
                selectedType?.let {
                    // Since selectedSegmentState is a MutableStateFlow, pushing a type equal to
                    // the current one emits nothing, so the content job is not restarted.
                    broadcastViewModel.selectedSegmentState.update { _ -> it }
                }
            }

            val onSegmentSelected: (CyberBroadcastType) -> Unit = broadcastViewModel::onSegmentSelected
            // With a single segment the control is hidden, and its previous items and listener are
            // left untouched.
            segmentedGroup.isVisible = segmentList.size > 1

            if (segmentList.size > 1) {
                segmentedGroup.clear()

                segmentList.forEach { broadcastType ->
                    val item = SegmentItem().apply {
                        title = segmentedGroup.context.getString(broadcastType.title)
                    }
                    segmentedGroup.addSegment(item)
                }

                segmentedGroup.setSelectorColor(R.color.uikit_cyber_orange_ton_4)
                segmentedGroup.setSelectedPosition(segmentList.indexOf(selectedType))

                segmentListener?.let {
                    segmentedGroup.setOnSegmentSelectedListener(null)
                    segmentListener = null
                }
                // The listener captures this call's segmentList, so a tap position maps onto the
                // items just added; positions outside it are ignored.
                segmentListener = { position: Int ->
                    segmentList.getOrNull(position)?.let { broadcastType ->
                        selectedType = broadcastType
                        onSegmentSelected(broadcastType)
                    }
                }
                segmentedGroup.setOnSegmentSelectedListener(segmentListener)
            }

            cyberBroadcastStateCallback(segmentList.isNotEmpty())
        }
    }
}
