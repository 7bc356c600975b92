/*
 * Declares an empty interface with no members.
 */
package uimodels

interface UiItem
