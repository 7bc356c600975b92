/*
 * Thrown for a balance id without a balance; the message carries the id.
 */
package org.galtalin.onexuser.domain.exceptions

class BalanceNotExistException(val balanceId: Long) : RuntimeException("Balance $balanceId does not exist")
