/*
 * Returns a delegate condition matching only HandShakeSettingsHeaderItem, ignoring its other two
 * arguments.
 */
package org.galtalin.shake.impl.presentation.adapter

import adapterdelegates.AdapterDelegateCondition
import shakeitems.HandShakeSettingsHeaderItem

fun handShakeSettingsHeaderCondition() : AdapterDelegateCondition =
    { item, _, _ -> item is HandShakeSettingsHeaderItem }
