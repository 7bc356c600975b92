/*
 * Holds the championship screen's app bar state in one flow. updateToolbar replaces title, image
 * and placeholder in a single atomic update and leaves showSelectChamp unchanged.
 */
package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import image.ImageUrl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.model.CyberChampScreenTypeState

/**
 * A placeholder of 0 means the screen draws no image.
 */
data class CyberChampAppBarState(val title: String = "", val image: ImageUrl? = null, val placeholder: Int = 0, val showSelectChamp: Boolean = false)

class CyberChampAppBarDelegate {
    val state = MutableStateFlow(CyberChampAppBarState())

    fun updateToolbar(title: String, image: ImageUrl, placeholder: Int) = state.update { it.copy(title = title, image = image, placeholder = placeholder) }
}

data class CyberChampTabsState(val tabs: List<CyberChampScreenTypeState> = emptyList())
