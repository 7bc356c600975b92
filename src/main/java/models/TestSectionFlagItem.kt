package models

/** The credentials of a user that one-click, social or regulator registration made. */
data class TestSectionFlagItem(val userId: Long, val password: String)
