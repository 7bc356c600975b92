package hq

import goldrush.PlayerCoordinate

/** The cells of a gold-rush move or field, in the order the player passes them. */
typealias b_2 = List<PlayerCoordinate>
