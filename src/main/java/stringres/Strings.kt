/*
 * Exposes the string resource id games_all under the name all.
 */
package stringres

import resources.R

object Strings {
    val all = R.string.games_all
}
