/*
 * A horizontal LinearLayout of equal-width TextView segments, one of which is highlighted.
 * addSegment appends a segment whose click handler keeps its index. addSegment, setSelectorColor
 * and setSelectedPosition each repaint every child through updateSelection. A tap goes through
 * select, which repaints and then calls the listener. Calling setSelectedPosition directly never
 * calls the listener.
 */
package org.galtalin.uikit.components.segmented_control

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import segments.SegmentItem

/** A row of segments of which one is selected; a tap selects a segment and reports its position. */
class DsSegmentedGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var selectorColor: Int = android.graphics.Color.LTGRAY
    /**
     * -1 means no segment is selected; a position outside 0 until childCount highlights nothing.
     */
    private var selectedPosition: Int = -1
    private var listener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun clear() {
        removeAllViews()
        selectedPosition = -1
    }

    fun addSegment(item: SegmentItem) {
        // Taken before addView, so the first segment gets 0; the click listener keeps this value.
        val position = childCount
        addView(
            TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER
                setOnClickListener { select(position) }
            },
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f),
        )
        updateSelection()
    }

    fun setSelectorColor(@ColorRes colorRes: Int) {
        selectorColor = ContextCompat.getColor(context, colorRes)
        updateSelection()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        updateSelection()
    }

    fun setOnSegmentSelectedListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    private fun select(position: Int) {
        setSelectedPosition(position)
        listener?.invoke(position)
    }

    private fun updateSelection() {
        for (index in 0 until childCount) {
            val segment = getChildAt(index)
            segment.isSelected = index == selectedPosition
            // Unselected segments lose any background, so only the selected one shows
            // selectorColor.
            if (segment.isSelected) segment.setBackgroundColor(selectorColor) else segment.background = null
        }
    }
}
