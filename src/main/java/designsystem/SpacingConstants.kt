/*
 * Holds one horizontal padding value as a plain Int, with no unit type attached.
 */
package designsystem

object SpacingConstants {
    const val horizontalPadding = 32
}
