package popularevents

/** The Popular tab of the bottom bar was tapped again while it showed. */
data object TabReselected
