/*
 * Makes the tokens package's TokenProvider available under the session package.
 */
package session

typealias TokenProvider = tokens.TokenProvider
