package virtualgame

import aggregatormodel.RecommendedItem

/** A virtual-sport game: a casino game of the virtual products. */
typealias VirtualGame = RecommendedItem
