/*
 * Exposes one string resource id from R under the same name.
 */
package to6

import resources.R

object StringResources {
    val statistics_dont_found_for_event = R.string.statistics_dont_found_for_event
}
