package org.galtalin.cyber.game.core.presentation.video

// Handles a click on the play button of the video placeholder.
internal class PlaceholderPlayClick(private val receiver: CyberBroadcastViewModel) : (() -> Unit) {

    /**
     * Passes the click straight to the view model and holds no state.
     */
    override fun invoke() {
        receiver.onPlaceholderPlayClick()
    }
}
