/*
 * A promo action that carries one message string to show.
 */
package promo

import ez.PromoAction

data class ShowMessage(val message: String) : PromoAction
