/*
 * Holds a lambda that returns a layout inflater taken from the given parent ViewGroup.
 */
package org.galtalin.bethistory.transaction_history.presentation

import android.view.ViewGroup
import views.ViewInflaters

internal val transactionHistoryDelegateInflater = { parent: ViewGroup ->
    ViewInflaters.layoutInflater(parent)
}
