/*
 * Wraps an image URL string in a value type.
 */
package image

data class ImageUrl(val url: String)
