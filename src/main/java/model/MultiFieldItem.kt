package model

/** A section's players on the field, one line of names for each row. */
data class MultiFieldItem(val rows: List<String>)
