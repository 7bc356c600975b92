/*
 * User id and password used for authorization.
 */
package models

data class AuthCredentialsModel(val userId: Long, val password: String)
