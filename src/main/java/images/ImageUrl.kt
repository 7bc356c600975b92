/*
 * Wraps an image URL string; this is a separate type from image.ImageUrl.
 */
package images

data class ImageUrl(val url: String)
