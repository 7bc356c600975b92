package gc0

/** The paths of the background files of each size, null where there is none. */
data class LuxuryDomainToggled(
    val videoPathSmall: String?,
    val imagePathSmall: String?,
    val videoPathMedium: String?,
    val imagePathMedium: String?,
    val videoPathLarge: String?,
    val imagePathLarge: String?,
)
