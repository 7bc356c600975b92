package lineupui

/** The page of the line-up pager that the screen shows. */
data class LineUpScreenState(val selectedPage: Int = 0)
