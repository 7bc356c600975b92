/*
 * A RuntimeException with no message, told apart by its type alone.
 */
package org.galtalin.onexuser.domain.exceptions

class QuietLogoutException : RuntimeException()
