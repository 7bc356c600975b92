/*
 * A domain choice's title and whether it is selected.
 */
package tabs

data class DomainStateToggled(val title: String, val selected: Boolean)
