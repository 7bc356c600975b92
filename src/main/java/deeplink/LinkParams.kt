/*
 * Holds one link string for deep-link handling.
 */
package deeplink

data class LinkParams(val link: String)
