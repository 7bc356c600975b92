package org.galtalin.feed.popularclassic.dayexpress.delegates

import p83.ExpressHeaderItem

// Matches list items handled by the express header delegate.
internal val popularClassicExpressHeaderDelegateCondition: (Any?, List<*>, Int) -> Boolean = { item, _, _ -> item is ExpressHeaderItem }
