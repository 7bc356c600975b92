/*
 * Draws a thin horizontal progress bar as a custom View. Each onDraw maps currentValue within
 * valueFrom..valueTo to a fraction, then draws a full-width track, a filled part of that
 * fraction's width, and a circle at the filled part's end. The currentValue setter clamps and
 * invalidates, so setting progress is enough to redraw. Instance state carries every configurable
 * field through SavedState. Restore sets the range before currentValue so the clamp sees the
 * restored bounds.
 */
package org.galtalin.app_update.impl.presentation.update_screen.views.content.download.bar.thinline

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

/** The update download's progress: a thin primary line, the secondary line of the part done, and a thumb at its end. */
class ThinLineDownloadBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var primaryLineRectF = RectF()
    var primaryLineColorStateList: ColorStateList? = null
    var secondaryLineRectF = RectF()
    var secondaryLineColorStateList: ColorStateList? = null
    /**
     * Thickness in pixels of both the track and the filled part, which are centred vertically in
     * the view.
     */
    var secondaryLineHeight = 4
    var secondaryLineWidth = 0
    var currentValue = 0
        set(value) {
            // Clamps to the range, so with 0..100 a value of 150 is stored as 100. Kotlin's
            // coerceIn throws IllegalArgumentException if valueFrom is greater than valueTo.
            field = value.coerceIn(valueFrom, valueTo)
            invalidate()
        }
    var valueFrom = 0
    var valueTo = 100
    var thumbWidth = 8
    var thumbHeight = 8
    var thumbOffset = 0
    var thumbRadius = 4
    var maxThumbRadius = 8
    var isThumbWithinSecondaryLineBounds = true
    var isDynamicThumbRadius = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        // An empty or inverted range yields 0 instead of dividing by zero. With 0..100 and
        // currentValue 25 the fraction is 0.25.
        val fraction = if (valueTo > valueFrom) (currentValue - valueFrom).toFloat() / (valueTo - valueFrom) else 0f
        // The track is recomputed on every draw from the current size: a height of 20 with
        // secondaryLineHeight 4 gives a band from 8 to 12.
        primaryLineRectF.set(0f, (height - secondaryLineHeight) / 2f, width.toFloat(), (height + secondaryLineHeight) / 2f)
        // Truncates to whole pixels: a width of 401 at 0.25 gives 100.
        secondaryLineWidth = (width * fraction).toInt()
        secondaryLineRectF.set(0f, primaryLineRectF.top, secondaryLineWidth.toFloat(), primaryLineRectF.bottom)
        // The colour follows the view's drawable state (pressed, enabled and so on);
        // getColorForState returns 0 when no entry matches.
        paint.color = primaryLineColorStateList?.getColorForState(drawableState, 0) ?: 0x33000000
        canvas.drawRect(primaryLineRectF, paint)
        // The paint keeps this colour afterwards, so the thumb circle is drawn in the filled
        // part's colour.
        paint.color = secondaryLineColorStateList?.getColorForState(drawableState, 0) ?: 0xFF1E88E5.toInt()
        canvas.drawRect(secondaryLineRectF, paint)
        // With the dynamic radius the circle grows with progress: radius 4, max 8 and fraction 0.5
        // give 6.
        val radius = if (isDynamicThumbRadius) (thumbRadius + (maxThumbRadius - thumbRadius) * fraction) else thumbRadius.toFloat()
        // At zero progress the right edge is 0, so the centre moves to the radius and the circle
        // isn't cut at the left edge; the right end is not clamped.
        val x = if (isThumbWithinSecondaryLineBounds) secondaryLineRectF.right.coerceAtLeast(radius) else secondaryLineRectF.right
        // thumbOffset shifts the circle after the clamp, so a non-zero offset can still push it
        // past either edge.
        canvas.drawCircle(x + thumbOffset, height / 2f, radius, paint)
    }

    override fun onSaveInstanceState(): Parcelable = SavedState(
        super.onSaveInstanceState(), primaryLineRectF, primaryLineColorStateList, secondaryLineRectF, secondaryLineColorStateList,
        secondaryLineHeight, secondaryLineWidth, currentValue, valueFrom, valueTo, thumbWidth, thumbHeight, thumbOffset,
        thumbRadius, maxThumbRadius, isThumbWithinSecondaryLineBounds, isDynamicThumbRadius,
    )

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any state that isn't this view's own goes to the superclass unchanged.
        if (state !is SavedState) return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(state.parentState)
        primaryLineRectF = state.primaryLineRectF
        primaryLineColorStateList = state.primaryLineColorStateList
        secondaryLineRectF = state.secondaryLineRectF
        secondaryLineColorStateList = state.secondaryLineColorStateList
        secondaryLineHeight = state.secondaryLineHeight
        secondaryLineWidth = state.secondaryLineWidth
        // The range must be restored before currentValue, or the setter would clamp the saved
        // value against the old bounds.
        valueFrom = state.valueFrom
        valueTo = state.valueTo
        currentValue = state.currentValue
        thumbWidth = state.thumbWidth
        thumbHeight = state.thumbHeight
        thumbOffset = state.thumbOffset
        thumbRadius = state.thumbRadius
        maxThumbRadius = state.maxThumbRadius
        isThumbWithinSecondaryLineBounds = state.isThumbWithinSecondaryLineBounds
        isDynamicThumbRadius = state.isDynamicThumbRadius
    }
}
