/*
 * Exposes one string resource id from R as a const.
 */
package uiresources

import resources.R

object Strings {
    const val missing_players = R.string.missing_players
}
