/*
 * Keeps currencies in memory in insertion order, with every access synchronized on the instance.
 * Inserting an id that already exists replaces that row in place.
 */
package org.galtalin.balance.data.datasources

import entities.CurrencyEntity

/** The local currency table, keyed by id. */
class CurrencyLocalDataSource {
    private val rows = LinkedHashMap<Long, CurrencyEntity>()

    @Synchronized
    fun getByIds(ids: Set<Long>): List<CurrencyEntity> = rows.values.filter { it.id in ids }

    @Synchronized
    fun all(): List<CurrencyEntity> = rows.values.toList()

    @Synchronized
    fun insert(data: List<CurrencyEntity>) {
        data.forEach { rows[it.id] = it }
    }
}
