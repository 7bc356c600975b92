package org.galtalin.feed.popularclassic.champs.delegates

import m83.ChampHeaderItem

// Matches list items handled by the champ header delegate.
internal val champHeaderDelegateCondition: (Any?, List<*>, Int) -> Boolean = { item, _, _ -> item is ChampHeaderItem }
