/*
 * Exposes the shared token provider under this package's name.
 */
package nz3

typealias TokenProvider = tokens.TokenProvider
