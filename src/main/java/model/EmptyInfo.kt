package model

/** No header was shown when the error came. */
data object EmptyInfo
