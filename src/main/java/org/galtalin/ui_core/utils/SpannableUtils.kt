package org.galtalin.ui_core.utils

import android.text.Spannable
import android.text.Spanned
import android.text.style.StyleSpan

/** Gives the text from [start] to [end] the [style] (a Typeface style such as BOLD). */
fun Spannable.setStyleSpan(style: Int, start: Int, end: Int) {
    setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun Spannable.applySpan(what: Int, start: Int, end: Int) = setStyleSpan(what, start, end)

object SpannableUtils {
    fun setStyleSpan(spannable: Spannable, style: Int, start: Int, end: Int) = spannable.setStyleSpan(style, start, end)
}
