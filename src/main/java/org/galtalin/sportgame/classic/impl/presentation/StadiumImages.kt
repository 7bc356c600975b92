package org.galtalin.sportgame.classic.impl.presentation

/** The stadium images that the user opened, from [position]. */
data class StadiumImages(val position: Int, val images: List<String>)
