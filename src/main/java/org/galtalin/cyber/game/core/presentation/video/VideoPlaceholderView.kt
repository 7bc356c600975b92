package org.galtalin.cyber.game.core.presentation.video

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import resources.R

/** Stands where the video plays until the user taps its play button. */
class VideoPlaceholderView(context: Context) : LinearLayout(context) {
    var onPlay: () -> Unit = {}
    val playButton = Button(context).apply {
        setText(R.string.cyber_play)
        setOnClickListener { onPlay() }
    }

    init {
        addView(playButton)
    }
}
