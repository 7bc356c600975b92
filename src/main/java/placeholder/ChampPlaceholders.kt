/*
 * Holds two drawable ids used as champ image placeholders: a main one and an alternate.
 */
package placeholder

import resources.R

object ChampPlaceholders {
    val placeholder = R.drawable.cyber_champ_placeholder
    val placeholderAlt = R.drawable.cyber_champ_placeholder_alt
}
