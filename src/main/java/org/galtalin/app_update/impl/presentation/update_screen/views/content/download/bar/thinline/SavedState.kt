/*
 * Saves a thin-line progress bar's drawing and value state so it can survive view recreation. The
 * state covers the parent view's state, both line rectangles and their color lists, the value
 * range and the thumb geometry. writeToParcel and SavedStateCreator.createFromParcel must handle
 * the fields in the same order and with matching types, because a Parcel carries no field names.
 * Android rebuilds the object through the CREATOR field.
 */
package org.galtalin.app_update.impl.presentation.update_screen.views.content.download.bar.thinline

import android.content.res.ColorStateList
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

internal data class SavedState(
    val parentState: Parcelable?,
    val primaryLineRectF: RectF,
    val primaryLineColorStateList: ColorStateList?,
    val secondaryLineRectF: RectF,
    val secondaryLineColorStateList: ColorStateList?,
    val secondaryLineHeight: Int,
    val secondaryLineWidth: Int,
    val currentValue: Int,
    val valueFrom: Int,
    val valueTo: Int,
    val thumbWidth: Int,
    val thumbHeight: Int,
    val thumbOffset: Int,
    val thumbRadius: Int,
    val maxThumbRadius: Int,
    val isThumbWithinSecondaryLineBounds: Boolean,
    val isDynamicThumbRadius: Boolean,
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        // The order of these writes is the parcel format, so any reordering, addition or removal
        // needs the same change in createFromParcel.
        writeParcelable(parentState, flags)
        writeParcelable(primaryLineRectF, flags)
        writeParcelable(primaryLineColorStateList, flags)
        writeParcelable(secondaryLineRectF, flags)
        writeParcelable(secondaryLineColorStateList, flags)
        writeInt(secondaryLineHeight)
        writeInt(secondaryLineWidth)
        writeInt(currentValue)
        writeInt(valueFrom)
        writeInt(valueTo)
        writeInt(thumbWidth)
        writeInt(thumbHeight)
        writeInt(thumbOffset)
        writeInt(thumbRadius)
        writeInt(maxThumbRadius)
        // Booleans are stored as ints, with true as 1 and false as 0, and the reader treats any
        // nonzero value as true.
        writeInt(if (isThumbWithinSecondaryLineBounds) 1 else 0)
        writeInt(if (isDynamicThumbRadius) 1 else 0)

    }

    internal class SavedStateCreator : Parcelable.Creator<SavedState> {
        override fun createFromParcel(source: Parcel): SavedState =
            with(source) {
                // Each nested Parcelable is resolved with this class's loader. Both RectF reads
                // are forced non-null with !!, so a parcel holding null in either slot throws a
                // NullPointerException here.
                SavedState(
                    parentState = readParcelable(SavedState::class.java.classLoader),
                    primaryLineRectF = readParcelable(SavedState::class.java.classLoader)!!,
                    primaryLineColorStateList = readParcelable(SavedState::class.java.classLoader),
                    secondaryLineRectF = readParcelable(SavedState::class.java.classLoader)!!,
                    secondaryLineColorStateList = readParcelable(SavedState::class.java.classLoader),
                    secondaryLineHeight = readInt(),
                    secondaryLineWidth = readInt(),
                    currentValue = readInt(),
                    valueFrom = readInt(),
                    valueTo = readInt(),
                    thumbWidth = readInt(),
                    thumbHeight = readInt(),
                    thumbOffset = readInt(),
                    thumbRadius = readInt(),
                    maxThumbRadius = readInt(),
                    isThumbWithinSecondaryLineBounds = readInt() != 0,
                    isDynamicThumbRadius = readInt() != 0,
                )
            }


        /**
         * Supplies the typed array that the Parcelable contract requires, with every slot null.
         */
        override fun newArray(size: Int): Array<SavedState?> =
            arrayOfNulls(size)
    }

    companion object {
        @field:JvmField
        val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
    }
}
