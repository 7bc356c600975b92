/*
 * The two tabs of the championship screen, each carrying the string resource of its title.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main.model

import resources.R

sealed class CyberChampScreenTypeState(val titleRes: Int) {
    data object Events : CyberChampScreenTypeState(R.string.cyber_champ_events)
    data object Info : CyberChampScreenTypeState(R.string.cyber_champ_info)
}
