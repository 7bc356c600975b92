/*
 * Holds optional image and video addresses for three background sizes, any of which may be null.
 */
package nc0

class BackgroundResourceUrls(
    val smallImage: String? = null,
    val smallVideo: String? = null,
    val mediumImage: String? = null,
    val mediumVideo: String? = null,
    val largeImage: String? = null,
    val largeVideo: String? = null,
)
