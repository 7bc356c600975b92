/*
 * Returns a delegate condition matching only HandShakeSettingsScreenItem, ignoring its other two
 * arguments.
 */
package org.galtalin.shake.impl.presentation.adapter

import adapterdelegates.AdapterDelegateCondition
import shakeitems.HandShakeSettingsScreenItem

fun handShakeSettingsScreenCondition() : AdapterDelegateCondition =
    { item, _, _ -> item is HandShakeSettingsScreenItem }
