/*
 * Authorization screen parameters holding one untyped registration value, possibly null.
 */
package org.galtalin.core.navigation.authorization.model

data class AuthorizationParams(val registration: Any?)
