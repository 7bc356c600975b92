package designsystem

object SpacingConstants {
    /** Padding left and right of a row's content, in px. */
    const val horizontalPadding = 32
}
