/*
 * Holds the sports list's rows and whether the list should scroll to its top.
 */
package sportsmodel

import sportlist.SportListItem

data class SportScreenState(val sports: List<SportListItem> = emptyList(), val shouldScrollToTop: Boolean = false)

data object ScrolledToTop
