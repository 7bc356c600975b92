/*
 * Gives gamecollection's GameCollectionItemModel a local name in eh7, adding nothing.
 */
package eh7

typealias GameCollectionItemModel = gamecollection.GameCollectionItemModel
