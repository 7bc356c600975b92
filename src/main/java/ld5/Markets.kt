/*
 * Re-exports the markets package's loading, error and empty types under this package.
 */
package ld5

typealias MarketsLoading = markets.MarketsLoading

typealias MarketsError = markets.MarketsError

typealias MarketsEmpty = markets.MarketsEmpty
