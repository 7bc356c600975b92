/*
 * A config flag that says whether the block image should be shown.
 */
package appblock

data class AppBlockConfig(val showBlockImage: Boolean)
