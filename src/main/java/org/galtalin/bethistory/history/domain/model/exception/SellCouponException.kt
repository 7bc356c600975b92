/*
 * Exception type that carries only a message, named for coupon sales.
 */
package org.galtalin.bethistory.history.domain.model.exception

class SellCouponException(message: String) : Exception(message)
