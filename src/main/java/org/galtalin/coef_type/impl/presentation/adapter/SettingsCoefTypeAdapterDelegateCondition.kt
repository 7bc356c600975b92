/*
 * Picks items by type alone: true only for a CoefTypeSettingsItem, whatever the list or position.
 */
package org.galtalin.coef_type.impl.presentation.adapter

import coeftype.CoefTypeSettingsItem

public class SettingsCoefTypeAdapterDelegateCondition : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean =
        item is CoefTypeSettingsItem
}
