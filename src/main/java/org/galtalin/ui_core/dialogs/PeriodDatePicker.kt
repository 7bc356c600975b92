/*
 * Dialog with two stacked date pickers seeded from the arguments that show() stores. Pressing OK
 * posts the period to the parent fragment manager under the given request key. The earlier date
 * becomes the start at 00:00:00.000 and the later the end at 23:59:59.999, both in the device's
 * default time zone.
 */
package org.galtalin.ui_core.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Calendar

/**
 * Picks a period: a start and an end date. On confirm it sends the chosen period as a fragment
 * result under the request key, the dates in milliseconds under [START_DATE_KEY] and [END_DATE_KEY].
 */
class PeriodDatePicker : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        // requireArguments throws if the dialog was made without show(); a missing date key reads
        // as 0, the epoch.
        val startPicker = DatePicker(requireContext()).apply { setDate(arguments.getLong(START_DATE_KEY)) }
        val endPicker = DatePicker(requireContext()).apply { setDate(arguments.getLong(END_DATE_KEY)) }
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(startPicker)
            addView(endPicker)
        }
        return AlertDialog.Builder(requireContext())
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val (first, last) = listOf(startPicker, endPicker).sortedBy { it.timeInMillis() }
                parentFragmentManager.setFragmentResult(
                    arguments.getString(REQUEST_KEY).orEmpty(),
                    bundleOf(START_DATE_KEY to first.timeInMillis(), END_DATE_KEY to last.timeInMillis(endOfDay = true)),
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun DatePicker.setDate(millis: Long) {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    private fun DatePicker.timeInMillis(endOfDay: Boolean = false): Long = Calendar.getInstance().apply {
        // Calendar.set with fields keeps the milliseconds taken from getInstance, hence the
        // separate set; calendar and picker both count months from 0.
        if (endOfDay) set(year, month, dayOfMonth, 23, 59, 59) else set(year, month, dayOfMonth, 0, 0, 0)
        set(Calendar.MILLISECOND, if (endOfDay) 999 else 0)
    }.timeInMillis

    companion object {
        const val START_DATE_KEY = "START_DATE_KEY"
        const val END_DATE_KEY = "END_DATE_KEY"
        private const val REQUEST_KEY = "REQUEST_KEY"
        private const val TAG = "PeriodDatePicker"

        fun show(fragmentManager: FragmentManager, start: Long, end: Long, requestKey: String) {
            PeriodDatePicker().apply {
                arguments = bundleOf(START_DATE_KEY to start, END_DATE_KEY to end, REQUEST_KEY to requestKey)
            }.show(fragmentManager, TAG)
        }
    }
}
