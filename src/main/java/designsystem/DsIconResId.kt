/*
 * Exposes five drawable resource ids from the resources module under one design-system object, one
 * property per icon.
 */
package designsystem

import resources.R

object DsIconResId {
    val ic_search = R.drawable.ic_search
    val ic_translation_live_enable = R.drawable.ic_translation_live_enable
    val ic_translation_live_disable = R.drawable.ic_translation_live_disable
    val ic_filter_active = R.drawable.ic_filter_active
    val ic_filter_inactive = R.drawable.ic_filter_inactive
}
