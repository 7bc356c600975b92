/*
 * The result of a registration: the user id, login, country code and token.
 */
package registration

data class RegistrationResultModel(val id: String, val login: String, val countryCode: String, val token: String)
