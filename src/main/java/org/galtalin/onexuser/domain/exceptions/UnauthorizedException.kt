/*
 * A RuntimeException whose fixed message says the user is not authorized.
 */
package org.galtalin.onexuser.domain.exceptions

class UnauthorizedException : RuntimeException("User is not authorized")
