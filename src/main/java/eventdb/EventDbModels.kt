/*
 * Re-exports the models package's event and event-group database types under eventdb.
 */
package eventdb

typealias EventDbModel = models.EventDbModel
typealias EventGroupDbModel = models.EventGroupDbModel
