package org.galtalin.uikit.compose.components.picker.main

/** Lets a caller move a [PickerWheel]: to a list index, or to an item's base index. */
class PickerWheelController {
    var animateToIndex: ((Int) -> Unit)? = null
    var animateToBaseIndex: ((Int) -> Unit)? = null
}
