/*
 * Line-up screen state that holds the selected page index, the first page by default.
 */
package lineupui

data class LineUpScreenState(val selectedPage: Int = 0)
