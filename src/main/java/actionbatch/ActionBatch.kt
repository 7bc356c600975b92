/*
 * Makes p41.ActionBatch available in this package under the same name.
 */
package actionbatch

typealias ActionBatch = p41.ActionBatch
