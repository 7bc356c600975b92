package org.galtalin.registration.impl.presentation.registration

import fieldmapping.toFieldType
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import registrationitems.DividerItem
import registrationitems.HeaderItem

internal suspend fun RegistrationViewModel.scrollToItem(type: RegistrationFieldType) {
    val items = fields.value

    // The last header is preferred; the last divider is used only when there is no header.
    val headerIndex = items.indexOfLast { it is HeaderItem }.takeIf { it >= 0 }
        ?: items.indexOfLast { it is DividerItem }.takeIf { it >= 0 }

    val fieldIndex = items.map { it.toFieldType() }.indexOf(type)
    // When a header or divider exists, fields after it are shifted by one. For example, a header
    // at 2 and a field at 5 scroll to 6. A field that is not found stays at -1.
    val targetIndex = if (headerIndex != null && fieldIndex > headerIndex) fieldIndex + 1 else fieldIndex

    scrollEvents.emit(RegistrationScrollEvent.ScrollToPosition(targetIndex))
}
