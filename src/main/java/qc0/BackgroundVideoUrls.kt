/*
 * Holds one image string and one video string for each of three sizes.
 */
package qc0

data class BackgroundVideoUrls(
    val smallUrnImage: String,
    val smallUrnVideo: String,
    val mediumUrnImage: String,
    val mediumUrnVideo: String,
    val largeUrnImage: String,
    val largeUrnVideo: String,
)
