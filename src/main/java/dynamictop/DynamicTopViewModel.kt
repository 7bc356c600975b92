/*
 * An empty object that holds no state and declares no members.
 */
package dynamictop

object DynamicTopViewModel
