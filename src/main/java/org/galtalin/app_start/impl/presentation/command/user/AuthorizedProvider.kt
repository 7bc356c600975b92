/*
 * Single-method source of whether the user is authorized, which can be written as a lambda.
 */
package org.galtalin.app_start.impl.presentation.command.user

fun interface AuthorizedProvider {
    fun isAuthorized(): Boolean
}
