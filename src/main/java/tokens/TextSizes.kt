/*
 * Holds two integer text size constants, 16 and 14.
 */
package tokens

object TextSizes {
    const val largeSize = 16
    const val smallSize = 14
}
