/*
 * Actions of the brands screen; two of them carry a cash-out flag or a cashback value.
 */
package lw

data object BrandsAction
data object BrandsClickAction
data class BrandsDataAction(val isCashOut: Boolean)
data class BrandsErrorAction(val cashback: Double)
