/*
 * Describes picker sheets and a small registry for them. set keeps one listener per key, a later
 * call replacing the earlier one; send puts the params into shown and does not use the key.
 */
package org.galtalin.picker.api.presentation

import kotlinx.coroutines.flow.MutableStateFlow

enum class AnalyticsEntryPoint { UNDEFINED }

data class PickerDialogParams(val pickerType: PickerType, val analyticsEntryPoint: AnalyticsEntryPoint) {
    sealed interface PickerType {
        data class Phone(val countryId: Int?, val isWithCross: Boolean, val showHint: Boolean) : PickerType
    }
}

class PickerAction(val key: String, val value: PickerDialogParams)

/** The picker bottom sheets: [shown] is the sheet that is open; [set] registers a listener that the sheet calls by key. */
class PickerEventCenter {
    val shown = MutableStateFlow<PickerDialogParams?>(null)
    val listeners = mutableMapOf<String, () -> Unit>()

    fun set(key: String, listener: () -> Unit) {
        listeners[key] = listener
    }

    fun send(key: String, value: PickerDialogParams) {
        shown.value = value
    }

    /**
     * Only builds an action under the "phone_picker" key; it opens nothing itself.
     */
    fun showPhonePicker(params: PickerDialogParams) = PickerAction("phone_picker", params)
}

class PickerActionBatch(val executor: PickerEventCenter) {
    /**
     * Actions collect here in the order addAction receives them.
     */
    val actions = mutableListOf<PickerAction>()

    fun addAction(action: PickerAction) {
        actions += action
    }
}
