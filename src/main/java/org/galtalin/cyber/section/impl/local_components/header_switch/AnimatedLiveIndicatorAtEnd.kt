/*
 * Sets the given flag to true, without ever suspending.
 */
package org.galtalin.cyber.section.impl.local_components.header_switch

import androidx.compose.runtime.MutableState

internal suspend fun markAtEnd(atEnd: MutableState<Boolean>) {
    atEnd.value = true
}
