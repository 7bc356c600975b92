package model

/** A title row of the line-up list: a team, a section or the missing players. */
data class HeaderItem(val title: String)
