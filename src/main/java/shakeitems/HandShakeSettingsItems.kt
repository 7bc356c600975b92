/*
 * Hand-shake settings rows: a header, and a screen choice with its selected flag.
 */
package shakeitems

data class HandShakeSettingsHeaderItem(val title: String)

data class HandShakeSettingsScreenItem(val title: String, val selected: Boolean)
