package designsystem

/** The design system's spacings, in dp. */
object Dimens {
    const val spaceSecondary = 8
    const val spacePrimary = 16
    const val spaceTertiary = 24
}
