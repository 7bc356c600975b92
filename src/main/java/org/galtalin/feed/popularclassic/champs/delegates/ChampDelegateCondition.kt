package org.galtalin.feed.popularclassic.champs.delegates

import m83.ChampItem

// Matches list items handled by the champ delegate.
internal val champDelegateCondition: (Any?, List<*>, Int) -> Boolean = { item, _, _ -> item is ChampItem }
