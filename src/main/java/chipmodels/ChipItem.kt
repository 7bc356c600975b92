package chipmodels

import texts.PlainText

/** A chip of a chips row. */
interface ChipItem {
    val title: PlainText

    fun isChecked(): Boolean
}
