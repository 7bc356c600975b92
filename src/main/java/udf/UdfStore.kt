/*
 * Declares an empty marker interface with no members.
 */
package udf

interface UdfStore
